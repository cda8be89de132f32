/*
 * Turns loading outcomes into profile screen states: each result's toViewState takes the previous
 * state and returns a copy with exactly one of the loading, success and error flags set.
 */
package pl.dormeren.amistad.appQuest.userProfile.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class UserProfileViewResult : ViewResult<UserProfileViewState> {

    object Loading : UserProfileViewResult() {

        override fun toViewState(lastState: UserProfileViewState): UserProfileViewState {
            // copy keeps lastState's userProfileData, so data from an earlier load stays in the
            // state during a reload or after a failure.
            return lastState.copy(showLoading = true, showSuccess = false, showError = false)
        }
    }

    object Failure : UserProfileViewResult() {
        override fun toViewState(lastState: UserProfileViewState): UserProfileViewState {
            return lastState.copy(showLoading = false, showSuccess = false, showError = true)
        }
    }

    class Loaded(val userProfileData: UserProfileData) : UserProfileViewResult() {
        override fun toViewState(lastState: UserProfileViewState): UserProfileViewState {
            return lastState.copy(
                showLoading = false, showSuccess = true, showError = false, userProfileData = userProfileData
            )
        }
    }

}
