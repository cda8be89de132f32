/*
 * Screen state for the profile, starting as loading with no data.
 */
package pl.dormeren.amistad.appQuest.userProfile.viewData

data class UserProfileViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val userProfileData: UserProfileData? = null
)
