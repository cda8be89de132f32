/*
 * Base class for service tasks that wraps doExecute. Each progress report is wrapped as PROGRESS,
 * and any ordinary exception becomes ERROR with code 500. A normal or failed run then ends with
 * FINISHED.
 */
package pl.norririo.framework.core.taskSystem

import kotlinx.coroutines.CancellationException
import pl.norririo.library.mvvm.architecture.error.RequestFailure

abstract class BackgroundTask(
    override val taskType: String,
    val androidTaskInfo: Boolean,
    val canSkip: Boolean,
    val newTaskDelay: Boolean,
) : ServiceTask {

    abstract suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit,
    )

    final override suspend fun execute(listener: (TaskServiceState) -> Unit) {
        try {
            doExecute({ listener(TaskServiceState.PROGRESS(it)) }, listener)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            listener(TaskServiceState.ERROR(RequestFailure(e), 500))
        }
        listener(TaskServiceState.FINISHED)
    }
}
