/*
 * Runs a full content synchronization as a service task on the IO dispatcher. It reports progress
 * 0, then either 100 or an error, and then always reports FINISHED. synchronize() runs the same
 * work but returns only whether it succeeded; any exception is caught and returned, never thrown.
 */
package pl.norririo.framework.dormeren_database.sync

import android.content.Context
import java.io.IOException
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class ContentSyncTask(private val context: Context) : ServiceTask {

    override val taskType: String = TASK_TYPE

    override suspend fun execute(listener: (TaskServiceState) -> Unit) {
        listener(TaskServiceState.PROGRESS(TaskState(taskType, 0)))
        val failure = runSync()
        if (failure == null) {
            listener(TaskServiceState.PROGRESS(TaskState(taskType, 100)))
        } else {
            // An IOException, such as a failed connection or a non-2xx HTTP status, maps to 503.
            // Any other failure, such as bad JSON or a database error, maps to 500.
            val code = if (failure is IOException) SERVER_UNAVAILABLE else INVALID_CONTENT
            listener(TaskServiceState.ERROR(RequestFailure(failure), code))
        }
        // Sent after the result on both paths.
        listener(TaskServiceState.FINISHED)
    }

    suspend fun synchronize(): Boolean = runSync() == null

    // Any failure (unreachable server, malformed document, database error) rolls the transaction back.
    private suspend fun runSync(): Exception? = withContext(DispatcherProvider.IO) {
        try {
            ContentSynchronizer(context).synchronize()
            null
        } catch (e: Exception) {
            e
        }
    }

    companion object {
        const val TASK_TYPE = "content_sync"
        private const val SERVER_UNAVAILABLE = 503
        private const val INVALID_CONTENT = 500
    }
}
