/*
 * Downloads a URL into a path under the app's files directory and returns the file. All I/O runs
 * on the IO dispatcher.
 */
package pl.norririo.library.file_manager_library

import android.content.Context
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import java.io.File
import java.io.IOException
import java.net.URL

sealed class FileLoader {

    abstract suspend fun load(url: String, path: String): File

    class OnlineLoader(private val context: Context) : FileLoader() {

        override suspend fun load(url: String, path: String): File = withContext(DispatcherProvider.IO) {
            val file = File(context.filesDir, path)
            file.parentFile?.mkdirs()
            // The copy goes to a .part sibling first, so the final path is reached only by
            // renaming a complete download.
            val part = File(file.path + ".part")
            try {
                URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                if (!part.renameTo(file)) throw IOException("Cannot save $file")
            } finally {
                // Also runs after success; by then the .part has been renamed, so there is nothing
                // left to delete.
                part.delete()
            }
            file
        }
    }
}
