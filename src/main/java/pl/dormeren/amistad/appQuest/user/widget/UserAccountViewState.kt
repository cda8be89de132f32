/*
 * Immutable UI state of the account widget. With the defaults no flag is set, and renderViewState
 * changes nothing.
 */
package pl.dormeren.amistad.appQuest.user.widget

import pl.dormeren.amistad.appQuest.user.UserLevel

data class UserAccountViewState(
    val isSignedIn: Boolean = false,
    val isLoading: Boolean = false,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val userLevel: UserLevel? = null
)
