/*
 * Checks the app's shell under Robolectric: launch, home navigation, the drawer, the about and
 * privacy pages, and the manifest file provider. Each test starts from the launcher through
 * Device.launchHome. Screens are opened from the intents that clicks leave in the shadow
 * application, and they are named with Device.openedScreen. A stub server supplies the content,
 * and its address goes into DormerenApplication.baseUrl before each test, so the first run's sync
 * can be compared with what the server holds.
 */
package pl.dormeren.amistad.cieszynskaKraina

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.OpenableColumns
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomappbar.BottomAppBar
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.dormeren.amistad.application_core.ApplicationPreferences
import pl.dormeren.amistad.cieszynskaKraina.Device.app
import pl.dormeren.amistad.cieszynskaKraina.Device.launchHome
import pl.dormeren.amistad.cieszynskaKraina.Device.open
import pl.dormeren.amistad.cieszynskaKraina.Device.openedScreen
import pl.dormeren.amistad.cieszynskaKraina.home.HomeFragment
import pl.dormeren.amistad.cieszynskaKraina.navigation.FeatureActivity
import pl.norririo.dormeren.guideCommon.place.repository.PlaceRepository
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.core_dormeren_framework.file.FileType
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server. The matching
     * URL is set in pointAtServer.
     */
    private val server = StubServer.start()

    @Before
    fun pointAtServer() {
        DormerenApplication.baseUrl = server.url
    }

    @After
    fun stopServer() = server.stop()

    /**
     * This reads the HTML last handed to loadDataWithBaseURL, so the assertions check the markup
     * given to the WebView rather than what it rendered.
     */
    private fun WebView.page() = shadowOf(this).lastLoadDataWithBaseURL.data

    @Test
    fun launcherReachesHomeWithFirstRunWrittenAndContentSynced() {
        // The flag is false before the launch and true after it, which ties the write to
        // launchHome's path.
        assertFalse(ApplicationPreferences().wasFirstTimeRun)
        val home = launchHome()
        assertTrue(home.supportFragmentManager.fragments.single() is HomeFragment)
        // The root of a new task: Back does not lead to the splash.
        val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking with both flags checks that both are set and ignores any other flags on the
        // intent.
        assertEquals(newTask, home.intent.flags and newTask)
        assertTrue(ApplicationPreferences().wasFirstTimeRun)
        val served = server.content.getAsJsonArray("places").map { it.asJsonObject["name"].asString }
        // getPlaces runs inside runBlocking so the test can read it directly. The names are sorted
        // on both sides, so only the set of places and how often each appears matter.
        val stored = runBlocking { GlobalContext.get().get<PlaceRepository>().getPlaces() }.map { it.name }
        assertEquals(served.sorted(), stored.sorted())
    }

    @Test
    fun eachHomeButtonOpensItsScreen() {
        val home = launchHome()
        // linkedMapOf keeps insertion order, so the keys are clicked in the same order the
        // expected names are listed.
        val screens = linkedMapOf(
            R.id.home_trips to "TripListFragment", R.id.home_planner to "FavouritesFragment",
            R.id.home_map to "CumulativeMapActivity", R.id.home_events to "EventListFragment",
            R.id.home_quests to "QuestHomeFragment", R.id.home_places to "CategoryListScreenFragment",
            R.id.home_settings to "SettingsFragment", R.id.home_about_app to "AboutAppFragment"
        )
        // Every click goes to the same home activity. Each openedScreen call takes the next
        // started activity, so the clicks and the names pair up one to one.
        assertEquals(screens.values.toList(), screens.keys.map { home.findViewById<View>(it).performClick(); openedScreen() })
    }

    @Test
    fun drawerButtonsCloseTheScreenAndOpenTheirTarget() {
        launchHome().findViewById<View>(R.id.home_places).performClick()
        val places = shadowOf(app).nextStartedActivity
        val targets = linkedMapOf(
            R.id.drawer_places to "CategoryListScreenFragment", R.id.drawer_trips to "TripListFragment",
            R.id.drawer_planner to "FavouritesFragment", R.id.drawer_map to "CumulativeMapActivity",
            R.id.drawer_events to "EventListFragment", R.id.drawer_quests to "QuestHomeFragment"
        )
        val opened = targets.keys.map { button ->
            val screen = open(places)
            val bar = screen.findViewById<BottomAppBar>(R.id.bottom_app_bar)
            // The navigation button is found by comparing its drawable with the bar's
            // navigationIcon by identity.
            bar.descendants().filterIsInstance<ImageButton>().first { it.drawable === bar.navigationIcon }.performClick()
            // The drawer slides in as the window draws, frame by frame.
            val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
            // 60 steps of 16 ms move the main looper on by 960 ms in all. Each step is followed by
            // a draw into a 1x1 bitmap so the slide animation advances.
            repeat(60) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                screen.window.decorView.draw(frame)
            }
            // The button sits in the drawer's menu view. That view's parent is the DrawerLayout,
            // which is asked whether this menu is open.
            val menu = screen.findViewById<View>(button).parent as View
            assertTrue((menu.parent as DrawerLayout).isDrawerOpen(menu))
            screen.findViewById<View>(button).performClick()
            assertTrue(screen.isFinishing)
            openedScreen()
        }
        assertEquals(targets.values.toList(), opened)
    }

    @Test
    fun aboutShowsTheVersionOnlyWhenGivenAndTheAboutPage() {
        launchHome().findViewById<View>(R.id.home_about_app).performClick()
        val about = open(shadowOf(app).nextStartedActivity)
        val version = about.findViewById<TextView>(R.id.app_version)
        assertTrue(version.isShown)
        // The expected text is the label string, one space, then Core.APP_VERSION.
        assertEquals(app.getString(R.string.application_version) + " " + Core.APP_VERSION, version.text.toString())
        assertTrue(about.findViewById<WebView>(R.id.app_web_view).page().contains("This guide presents the places"))

        // This intent is built straight from FeatureActivity.intent with null as its last
        // argument, not from the home button.
        val withoutVersion = open(FeatureActivity.intent(app, R.id.feature_about_app, null))
        assertFalse(withoutVersion.findViewById<TextView>(R.id.app_version).isShown)
    }

    @Test
    fun privacyPolicyShowsThePolicyPage() {
        launchHome().appNavigation.openPolicyPrivacy()
        val policy = open(shadowOf(app).nextStartedActivity)
        assertTrue(policy.findViewById<WebView>(R.id.app_privacy_web_view).page().contains("Your location is used on the device only"))
    }

    @Test
    fun fileProviderDeclaredInTheManifestSharesTheAppsFiles() {
        val audio = DormerenApplication.getFileSettings().getFileProvider(FileType.AUDIO)
        audio.getFile("12.mp3").writeBytes(byteArrayOf(1, 2, 3))
        val uri = audio.getUri("12.mp3")
        // The authority is the package name plus ".fileprovider", and audio files sit under
        // "files/audio". Both have to agree with the provider declared in the manifest.
        assertEquals("content://${app.packageName}.fileprovider/files/audio/12.mp3", uri.toString())
        // The three bytes written above must come back as a SIZE of 3 through the content
        // resolver.
        val size = app.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)!!.use { it.moveToFirst(); it.getLong(0) }
        assertEquals(3L, size)
    }
}
