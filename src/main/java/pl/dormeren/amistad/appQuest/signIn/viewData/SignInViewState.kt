/*
 * The defaults describe an idle screen: not loading, no error, no messages and not signed in.
 */
package pl.dormeren.amistad.appQuest.signIn.viewData

data class SignInViewState(
        val isLoading: Boolean = false,
        val showError: Boolean = false,
        val errors: List<String> = emptyList(),
        val isSignInSuccessful: Boolean = false
)
