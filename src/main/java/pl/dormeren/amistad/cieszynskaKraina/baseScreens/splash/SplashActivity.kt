/*
 * Splash screen that uses AbstractSplashActivity's hooks to run startup work and then open the
 * intro screen. initStartTasks waits three seconds, initialises every registered component, sets
 * the first-run flag and starts the background service. onFinished waits two seconds and then
 * leaves for the intro screen.
 */
package pl.dormeren.amistad.cieszynskaKraina.baseScreens.splash

import android.content.Intent
import android.os.Bundle

import kotlin.time.Duration.Companion.seconds

import pl.norririo.framework.core_dormeren_framework.splash.AbstractSplashActivity
import pl.dormeren.amistad.application_core.ApplicationPreferences
import pl.dormeren.amistad.cieszynskaKraina.App
import pl.dormeren.amistad.cieszynskaKraina.R
import pl.dormeren.amistad.cieszynskaKraina.navigation.intro.SingleStackIntroActivity
import pl.dormeren.amistad.cieszynskaKraina.service.BackgroundTaskService

class SplashActivity : AbstractSplashActivity() {

    override val layoutId: Int
        get() = R.layout.activity_splash

    override suspend fun onFinished(extras: Bundle?) {
        delayFor(2.seconds)
        Intent(this, SingleStackIntroActivity::class.java)
            .apply {
                // NEW_TASK together with CLEAR_TASK replaces the whole task, so Back from the
                // intro screen cannot return to the splash.
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            .also {
                startActivity(it)
            }
        // Zero animation ids make the switch instant.
        overridePendingTransition(0, 0)
    }

    override suspend fun initStartTasks(bundle: Bundle?) {
        delayFor(3.seconds)
        App.components.forEach {
            it.initStartTasks(bundle)
        }
        // The flag is written only while it is still false, so later launches skip the write.
        if (!ApplicationPreferences().wasFirstTimeRun) {
            ApplicationPreferences().wasFirstTimeRun = true
        }
        BackgroundTaskService.start(context = this@SplashActivity, bundle)
    }
}
