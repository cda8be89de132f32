/*
 * A started, unbound service that runs AppServiceExecutor's tasks in a main-thread coroutine
 * scope, for the task type carried in each start intent.
 */
package pl.dormeren.amistad.cieszynskaKraina.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

class BackgroundTaskService : Service() {

    private val scope = MainScope()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scope.launch {
            get<AppServiceExecutor>().runTasks(intent?.getStringExtra(TASK_TYPE))
            // Stops only once the latest start's run is done.
            stopSelf(startId)
        }
        // START_NOT_STICKY means that if the process is killed, the system does not restart the
        // service to run the tasks again.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Cancelling the scope stops any run still in progress when the service is destroyed.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val TASK_TYPE = "pl.dormeren.amistad.cieszynskaKraina.service.TASK_TYPE"

        fun start(context: Context, bundle: Bundle?) {
            context.startService(Intent(context, BackgroundTaskService::class.java).apply { bundle?.let(::putExtras) })
        }
    }
}
