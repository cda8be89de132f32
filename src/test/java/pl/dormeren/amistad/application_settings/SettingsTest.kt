/*
 * Drives the settings screen end to end against a stub server. It opens settings from the home
 * screen and checks that its switches match the offline data providers registered in Koin. It then
 * turns on the provider named "quest" and confirms the choice is still there after reopening.
 * Finally it runs the background task service twice: with the server up the quest photos must
 * appear on disk, and with it stopped the "quest_multimedia" task must end in an error state.
 */
package pl.dormeren.amistad.application_settings

import android.view.View
import com.google.android.material.switchmaterial.SwitchMaterial
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.dormeren.amistad.cieszynskaKraina.Device
import pl.dormeren.amistad.cieszynskaKraina.Device.app
import pl.dormeren.amistad.cieszynskaKraina.R
import pl.dormeren.amistad.cieszynskaKraina.service.AppServiceExecutor
import pl.dormeren.amistad.cieszynskaKraina.service.BackgroundTaskService
import pl.dormeren.amistad.cieszynskaKraina.views
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.core_dormeren_framework.settings.offlineData.OfflineDataProvider
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * The base URL is set as the field initialises, so it is in place before the test launches the
     * app.
     */
    private val server = StubServer.start().also { DormerenApplication.baseUrl = it.url }

    @After
    fun stopServer() = server.stop()

    @Test
    fun listsTheOfflineDataInKoinAndTheNextRunDownloadsWhatIsSwitchedOn() {
        Device.launchHome().findViewById<View>(R.id.home_settings).performClick()
        // The click only records a started activity; the intent is kept so the screen can be
        // rebuilt from it later.
        val settingsIntent = shadowOf(app).nextStartedActivity
        val switches = Device.open(settingsIntent).views<SwitchMaterial>()
        val providers = GlobalContext.get().getAll<OfflineDataProvider>()
        // Both sides are sorted, so the order in Koin and on screen does not matter, but every
        // title must match one for one.
        assertEquals(providers.map { app.getString(it.titleResId) }.sorted(), switches.map { it.text.toString() }.sorted())

        val questTitle = app.getString(GlobalContext.get().get<OfflineDataProvider>(named("quest")).titleResId)
        val questSwitch = switches.single { it.text == questTitle }
        assertFalse(questSwitch.isChecked)
        questSwitch.performClick()
        // A new activity is built from the same intent, so a checked switch here means the choice
        // outlived the first view.
        assertTrue(Device.open(settingsIntent).views<SwitchMaterial>().single { it.text == questTitle }.isChecked)

        // The quest and task photos of the content land in the quest files folder.
        val photos = listOf(700, 701).map { File(app.filesDir, "quest/$it") }
        assertTrue(photos.none { it.exists() })
        BackgroundTaskService.start(app, null)
        Device.runService(shadowOf(app).nextStartedService)
        assertTrue(photos.all { it.exists() })

        // With the server gone, the run ends in the download's error.
        photos.forEach { it.delete() }
        // Removing the photos means the second run cannot pass on files left by the first.
        server.stop()
        BackgroundTaskService.start(app, null)
        Device.runService(shadowOf(app).nextStartedService)
        assertTrue(GlobalContext.get().get<AppServiceExecutor>().states.value["quest_multimedia"] is TaskServiceState.ERROR)
    }
}
