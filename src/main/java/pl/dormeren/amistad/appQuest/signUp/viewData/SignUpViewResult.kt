/*
 * Each sign-up outcome builds the next SignUpViewState by copying the last one and overwriting all
 * four of its fields, so the new state never depends on which result came before. Loading clears
 * old errors, Failure shows its own error list, and Success marks completion.
 */
package pl.dormeren.amistad.appQuest.signUp.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class SignUpViewResult : ViewResult<SignUpViewState> {

    object Loading : SignUpViewResult() {
        override fun toViewState(lastState: SignUpViewState): SignUpViewState {
            return lastState.copy(
                isLoading = true,
                showError = false,
                errors = emptyList(),
                isSignUpSuccessful = false
            )
        }
    }

    class Failure(val errors: List<String>) : SignUpViewResult() {
        override fun toViewState(lastState: SignUpViewState): SignUpViewState {
            return lastState.copy(
                isLoading = false,
                showError = true,
                errors = errors,
                isSignUpSuccessful = false
            )
        }
    }

    object Success : SignUpViewResult() {
        override fun toViewState(lastState: SignUpViewState): SignUpViewState {
            return lastState.copy(
                isLoading = false,
                showError = false,
                errors = emptyList(),
                isSignUpSuccessful = true
            )
        }
    }
}
