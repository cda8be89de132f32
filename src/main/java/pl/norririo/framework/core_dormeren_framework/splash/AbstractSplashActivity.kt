/*
 * Base for splash screens. It shows layoutId, then runs the subclass hooks as coroutines:
 * initStartTasks only on a fresh start, and onFinished on every creation.
 */
package pl.norririo.framework.core_dormeren_framework.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AbstractSplashActivity : AppCompatActivity() {

    abstract val layoutId: Int

    abstract suspend fun onFinished(extras: Bundle?)

    abstract suspend fun initStartTasks(bundle: Bundle?)

    protected suspend fun delayFor(duration: Duration) = delay(duration)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        val extras = intent.extras
        // A null savedInstanceState means a fresh start, so recreating the activity, for example
        // on rotation, does not run the start tasks again.
        if (savedInstanceState == null) {
            GlobalScope.launch(Dispatchers.Main) { initStartTasks(extras) }
        }
        // Bound to lifecycleScope, so it is cancelled when the activity is destroyed. It is not
        // sequenced after initStartTasks.
        lifecycleScope.launch { onFinished(extras) }
    }
}
