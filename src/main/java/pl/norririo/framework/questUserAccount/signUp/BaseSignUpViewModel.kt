/*
 * Sign-up flow for screens that mirrors sign-in. onSignUpStarted runs synchronously, and the
 * request runs on the IO dispatcher in the ViewModel's scope. On success the returned user and
 * token are stored before onSignUpSuccessful runs. Unlike sign-in, no server games are restored.
 * All result callbacks run on the IO dispatcher, so subclasses must move to the main thread before
 * updating views.
 */
package pl.norririo.framework.questUserAccount.signUp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.signIn.model.SignInResponse
import pl.norririo.library.userAccountLibrary.UserAccount

abstract class BaseSignUpViewModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>
) : ViewModel() {

    fun signUp(userNamePhrase: String, password: String, confirmPassword: String, emailAddress: String) {
        onSignUpStarted()
        viewModelScope.launch(DispatcherProvider.IO) {
            when (val response = userAccountNetworking.signUp(userNamePhrase, password, confirmPassword, emailAddress)) {
                is SignInResponse.Success -> {
                    // The server's returned user is stored, not the login typed in the form.
                    userAccount.signIn(response.signIn.user, response.signIn.token)
                    onSignUpSuccessful()
                }
                is SignInResponse.Failure -> onSignUpFailure(response.message, response.errors)
                is SignInResponse.ServerError -> onSignUpServerError(response.throwable)
            }
        }
    }

    abstract fun onSignUpStarted()
    abstract fun onSignUpSuccessful()
    abstract fun onSignUpFailure(message: String?, errors: List<String>)
    abstract fun onSignUpServerError(requestFailure: Throwable)
}
