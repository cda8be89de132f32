/*
 * The states a task reports: progress, an error carrying a failure, a code and extra attributes,
 * or finished.
 */
package pl.norririo.framework.core.taskSystem

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class TaskServiceState {

    class PROGRESS(val state: TaskState) : TaskServiceState()

    class ERROR(val failure: RequestFailure, val code: Int) : TaskServiceState() {
        val customAttributes: MutableMap<String, Any> = mutableMapOf()
    }

    object FINISHED : TaskServiceState()
}
