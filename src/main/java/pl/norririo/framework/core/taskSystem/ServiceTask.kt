/*
 * A unit of work, named by its type, that reports its state to a listener while it runs.
 */
package pl.norririo.framework.core.taskSystem

interface ServiceTask {
    val taskType: String

    suspend fun execute(listener: (TaskServiceState) -> Unit)
}
