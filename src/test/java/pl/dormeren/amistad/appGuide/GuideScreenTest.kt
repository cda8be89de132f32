/*
 * Base for the guide screen tests: each test starts with a stub server as the app's base URL and a
 * content sync that must succeed, and ends by stopping the server. Subclasses open screens through
 * FeatureActivity and poll with settle until the UI reaches the state they assert.
 */
package pl.dormeren.amistad.appGuide

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.dormeren.amistad.cieszynskaKraina.Device
import pl.dormeren.amistad.cieszynskaKraina.navigation.FeatureActivity
import pl.dormeren.amistad.trailNetworkMap.cumulative.CumulativeMapActivity
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.dormeren_database.sync.ContentSyncTask
import stubserver.StubServer

abstract class GuideScreenTest {
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected lateinit var server: StubServer

    @Before
    fun startContent() {
        server = StubServer.start()
        DormerenApplication.baseUrl = server.url
        assertTrue(runBlocking { ContentSyncTask(app).synchronize() })
    }

    @After
    fun stopServer() = server.stop()

    protected fun open(feature: Int, args: Bundle? = null): FragmentActivity =
        Device.open(FeatureActivity.intent(app, feature, args)).also { settle() } as FragmentActivity

    /**
     * Opens the activity last started by the app, so call it only after an action that launches
     * the map; the cast fails for any other activity.
     */
    protected fun openedMap() = Device.open(shadowOf(app).nextStartedActivity).also { settle() } as CumulativeMapActivity

    protected val FragmentActivity.host get() = supportFragmentManager.primaryNavigationFragment as NavHostFragment

    /**
     * Each round advances the main looper 50 ms, stops once condition holds, else sleeps 10 ms;
     * the default never holds, so settle() runs all 10 rounds, 500 ms of looper time. An unmet
     * condition is not an error here.
     */
    protected fun settle(rounds: Int = 10, condition: () -> Boolean = { false }) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
    }

    protected fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    protected fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * Searches only direct children, each by all texts beneath it; throws NoSuchElementException
     * when none holds text.
     */
    protected fun ViewGroup.row(text: String): View =
        (0 until childCount).map { getChildAt(it) }.first { text in it.texts() }
}
