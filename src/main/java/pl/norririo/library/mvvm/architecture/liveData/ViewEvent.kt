package pl.norririo.library.mvvm.architecture.liveData

/** A one-shot value for a LiveData: handed out once, so an observer registered again does not replay it. */
class ViewEvent<out T>(private val content: T) {
    private var handled = false

    fun consume(): T? = if (handled) null else content.also { handled = true }
}
