/*
 * Wraps a value that consume returns once, then null.
 */
package pl.norririo.library.mvvm.architecture.liveData

class ViewEvent<out T>(private val content: T) {
    private var handled = false

    fun consume(): T? = if (handled) null else content.also { handled = true }
}
