package pl.norririo.framework.core.taskSystem

/** A task's progress, 0..100, under the task's [name]. */
data class TaskState(val name: String, val progress: Int = 0) {

    companion object {
        /** Progress in percent when item [index] (0-based) of [size] starts. */
        fun calcProgress(index: Int, size: Int): Int = index * 100 / size
    }
}
