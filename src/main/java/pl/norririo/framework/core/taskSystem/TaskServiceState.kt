package pl.norririo.framework.core.taskSystem

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class TaskServiceState {

    class PROGRESS(val state: TaskState) : TaskServiceState()

    class ERROR(val failure: RequestFailure, val code: Int) : TaskServiceState() {
        /** Extra data for whoever handles the error, e.g. the id of the item to retry. */
        val customAttributes: MutableMap<String, Any> = mutableMapOf()
    }

    /** doExecute has returned; work it started may still report errors afterwards. */
    object FINISHED : TaskServiceState()
}
