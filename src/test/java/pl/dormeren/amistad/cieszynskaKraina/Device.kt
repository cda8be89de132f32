/*
 * Provides test helpers that drive the app under Robolectric. launchHome starts the launcher
 * activity, runs the background service it starts and opens the activity that follows. open builds
 * any started intent into a live activity, and openedScreen names what it shows. idleUntil is the
 * shared wait: it keeps idling the main looper while other threads work, until a condition holds
 * or 30 seconds pass.
 */
package pl.dormeren.amistad.cieszynskaKraina

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.dormeren.amistad.cieszynskaKraina.navigation.intro.SingleStackIntroActivity
import pl.dormeren.amistad.cieszynskaKraina.service.BackgroundTaskService

object Device {

    val app: Application get() = RuntimeEnvironment.getApplication()

    fun idleUntil(done: () -> Boolean) {
        // The deadline is wall-clock time. If the condition is still false after 30 seconds, check
        // throws IllegalStateException("timed out").
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives background threads time to move between idles of the main
            // looper.
            Thread.sleep(10)
        }
    }

    fun launchHome(): SingleStackIntroActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup()
        // Three seconds of looper time are let pass before waiting for the service to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        idleUntil { shadowOf(app).peekNextStartedService() != null }
        runService(shadowOf(app).nextStartedService)
        // The activity started after the service run is opened and cast, so callers get the home
        // activity.
        return open(shadowOf(app).nextStartedActivity) as SingleStackIntroActivity
    }

    fun runService(intent: Intent) {
        // startCommand is given flags 0 and startId 1. The wait below returns only once the
        // service has called stopSelf.
        val service = Robolectric.buildService(BackgroundTaskService::class.java, intent).create().startCommand(0, 1).get()
        idleUntil { shadowOf(service).isStoppedBySelf }
    }

    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // Idling after setup runs work that was posted during creation before the caller looks at
        // the views.
        return Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    fun openedScreen(): String {
        val activity = open(shadowOf(app).nextStartedActivity) as FragmentActivity
        val host = activity.supportFragmentManager.primaryNavigationFragment as? NavHostFragment
        // If the primary fragment is a NavHostFragment, the name comes from its current child
        // fragment. Otherwise it is the activity's own simple class name.
        return (host?.childFragmentManager?.primaryNavigationFragment ?: activity).javaClass.simpleName
    }
}

inline fun <reified T : View> Activity.views(): List<T> = window.decorView.descendants().filterIsInstance<T>()

/**
 * Returns the view itself followed by all its descendants, depth first in child order.
 */
fun View.descendants(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())
