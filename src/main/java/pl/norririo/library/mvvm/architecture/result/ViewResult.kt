package pl.norririo.library.mvvm.architecture.result

/** One step of a screen's state machine: the next state made from the last one. */
interface ViewResult<S> {
    fun toViewState(lastState: S): S
}
