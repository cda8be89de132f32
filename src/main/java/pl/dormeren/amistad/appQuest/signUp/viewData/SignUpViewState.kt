/*
 * Sign-up screen state, replaced through copy by SignUpViewResult; the defaults describe an idle
 * form.
 */
package pl.dormeren.amistad.appQuest.signUp.viewData

data class SignUpViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val errors: List<String> = emptyList(),
    val isSignUpSuccessful: Boolean = false
)
