/*
 * A result that turns the previous view state into the next one.
 */
package pl.norririo.library.mvvm.architecture.result

interface ViewResult<S> {
    fun toViewState(lastState: S): S
}
