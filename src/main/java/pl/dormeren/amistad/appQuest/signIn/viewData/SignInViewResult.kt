/*
 * Each sign-in result builds the next view state by copying the last one, and each result also
 * resets the loading, error and success flags it does not itself set.
 */
package pl.dormeren.amistad.appQuest.signIn.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class SignInViewResult : ViewResult<SignInViewState> {

    /**
     * Errors are kept as given, so an empty list still gives showError true with no messages.
     */
    class Failure(val errors: List<String>) : SignInViewResult() {
        override fun toViewState(lastState: SignInViewState): SignInViewState = lastState.copy(isLoading = false, showError = true, errors = errors, isSignInSuccessful = false)
    }

    object Loading : SignInViewResult() {
        override fun toViewState(lastState: SignInViewState): SignInViewState = lastState.copy(isLoading = true, showError = false, errors = emptyList(), isSignInSuccessful = false)
    }

    object Success : SignInViewResult() {
        override fun toViewState(lastState: SignInViewState): SignInViewState = lastState.copy(isLoading = false, showError = false, errors = emptyList(), isSignInSuccessful = true)
    }
}
