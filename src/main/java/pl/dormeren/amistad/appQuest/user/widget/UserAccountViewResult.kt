/*
 * Turns each outcome of the account widget into a complete UserAccountViewState. Each subclass
 * copies lastState but sets all five fields, so the new state never depends on the previous one.
 * Only SignedIn carries data: its UserLevel.
 */
package pl.dormeren.amistad.appQuest.user.widget

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.dormeren.amistad.appQuest.user.UserLevel

sealed class UserAccountViewResult : ViewResult<pl.dormeren.amistad.appQuest.user.widget.UserAccountViewState> {

    object Loading : pl.dormeren.amistad.appQuest.user.widget.UserAccountViewResult() {
        override fun toViewState(lastState: pl.dormeren.amistad.appQuest.user.widget.UserAccountViewState): pl.dormeren.amistad.appQuest.user.widget.UserAccountViewState {
            // Loading and Error both clear isSignedIn and userLevel, so no profile data from an
            // earlier state survives behind them.
            return lastState.copy(isLoading = true, isSignedIn = false, showSuccess = false, showError = false, userLevel = null)
        }
    }

    object Error : pl.dormeren.amistad.appQuest.user.widget.UserAccountViewResult() {
        override fun toViewState(lastState: pl.dormeren.amistad.appQuest.user.widget.UserAccountViewState): pl.dormeren.amistad.appQuest.user.widget.UserAccountViewState {
            return lastState.copy(isLoading = false, isSignedIn = false, showSuccess = false, showError = true, userLevel = null)
        }
    }

    object NotSignedIn : pl.dormeren.amistad.appQuest.user.widget.UserAccountViewResult() {
        override fun toViewState(lastState: pl.dormeren.amistad.appQuest.user.widget.UserAccountViewState): pl.dormeren.amistad.appQuest.user.widget.UserAccountViewState {
            // NotSignedIn counts as success. renderViewState then takes the showSuccess branch,
            // and because isSignedIn is false it shows the not-logged layout.
            return lastState.copy(isLoading = false, isSignedIn = false, showSuccess = true, showError = false, userLevel = null)
        }
    }

    class SignedIn(val userLevel: UserLevel) : pl.dormeren.amistad.appQuest.user.widget.UserAccountViewResult() {
        override fun toViewState(lastState: pl.dormeren.amistad.appQuest.user.widget.UserAccountViewState): pl.dormeren.amistad.appQuest.user.widget.UserAccountViewState {
            // This is the only result that sets userLevel, so in states built here userLevel is
            // non-null whenever isSignedIn is true.
            return lastState.copy(isLoading = false, isSignedIn = true, showSuccess = true, showError = false, userLevel = userLevel)
        }
    }
}
