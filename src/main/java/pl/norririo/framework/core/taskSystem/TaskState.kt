/*
 * A named progress percentage; calcProgress(2, 5) gives 40, and a size of 0 throws.
 */
package pl.norririo.framework.core.taskSystem

data class TaskState(val name: String, val progress: Int = 0) {

    companion object {
        fun calcProgress(index: Int, size: Int): Int = index * 100 / size
    }
}
