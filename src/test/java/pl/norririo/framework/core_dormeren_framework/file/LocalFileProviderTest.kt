package pl.norririo.framework.core_dormeren_framework.file

import android.content.pm.ProviderInfo
import android.os.Bundle
import androidx.core.content.FileProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.dormeren.amistad.cieszynskakraina.R

@RunWith(RobolectricTestRunner::class)
class LocalFileProviderTest {

    @Test
    fun keepsEachTypeInItsOwnDirectoryOfInternalFiles() {
        val context = RuntimeEnvironment.getApplication()
        val audio = LocalFileProvider(context, FileType.AUDIO)
        val quest = LocalFileProvider(context, FileType.QUEST)

        // The audio player opens "<directoryName>/<fileName>" relative to the internal files.
        assertEquals(File(context.filesDir, "${FileType.AUDIO.directoryName}/12.mp3"), audio.getFile("12.mp3"))
        assertFalse(audio.exists("12.mp3"))
        audio.getFile("12.mp3").writeBytes(byteArrayOf(1))
        assertTrue(audio.exists("12.mp3"))
        assertFalse(quest.exists("12.mp3"))
        assertEquals(File(context.filesDir, FileType.QUEST.directoryName), quest.getFile("x").parentFile)

        // Shared through the app's FileProvider with the paths the manifest gives it.
        shadowOf(context.packageManager).addOrUpdateProvider(ProviderInfo().apply {
            authority = context.packageName + LocalFileProvider.AUTHORITY_SUFFIX
            name = FileProvider::class.java.name
            packageName = context.packageName
            metaData = Bundle().apply { putInt("android.support.FILE_PROVIDER_PATHS", R.xml.file_provider_paths) }
        })
        assertEquals(
            "content://${context.packageName}.fileprovider/files/audio/12.mp3",
            audio.getUri("12.mp3").toString()
        )
    }
}
