/*
 * Callbacks that UserAccountWidget fires when its sign-in or sign-up control is clicked.
 */
package pl.dormeren.amistad.appQuest.user.widget

interface UserAccountActionListener {
    fun onSignInClicked()
    fun onSignUpClicked()
}
