/*
 * Turns a runtime permission request into a suspend call that returns whether all requested
 * permissions are granted. Permissions already granted are filtered out first. The rest go through
 * a launcher registered on the activity's result registry, which is unregistered once the answer
 * arrives or the coroutine is cancelled.
 */
package pl.norririo.library.coroutinePermission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume

class CoroutinePermissions private constructor() {

    /**
     * Gives each registration its own key, so overlapping requests do not share one registry
     * entry.
     */
    private val requestCount = AtomicInteger()

    suspend fun request(activity: ComponentActivity, vararg permissions: String): Boolean {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // With nothing missing, no dialog is shown.
        if (missing.isEmpty()) return true
        return suspendCancellableCoroutine { continuation ->
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            // Registering on the registry directly, without a lifecycle owner, may happen at any
            // time but must be undone by hand, as both paths below do.
            launcher = activity.activityResultRegistry.register(
                "coroutine_permissions_${requestCount.incrementAndGet()}",
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher.unregister()
                // A dismissed request answers with an empty map: nothing granted.
                continuation.resume(missing.all { result[it] == true })
            }
            // Cancelling before an answer unregisters the launcher, so the callback does not stay
            // registered.
            continuation.invokeOnCancellation { launcher.unregister() }
            launcher.launch(missing.toTypedArray())
        }
    }

    companion object {
        private val instance = CoroutinePermissions()

        fun getInstance() = instance
    }
}
