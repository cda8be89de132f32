package pl.norririo.framework.core.taskSystem

/**
 * A unit of work the background service runs. [execute] hands every report to its listener, also
 * reports that arrive after it has returned.
 */
interface ServiceTask {
    val taskType: String

    suspend fun execute(listener: (TaskServiceState) -> Unit)
}
