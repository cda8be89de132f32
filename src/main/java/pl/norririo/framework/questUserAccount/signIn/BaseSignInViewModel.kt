/*
 * Sign-in flow for screens, where a subclass supplies the four callbacks. signIn calls
 * onSignInStarted synchronously, then asks the server on the IO dispatcher in the ViewModel's
 * scope. On success it first restores the server's game results through QuestSaver and then stores
 * the user and token, so onSignInSuccessful runs after both. The result callbacks run on the IO
 * dispatcher, so subclasses must switch threads before they touch views.
 */
package pl.norririo.framework.questUserAccount.signIn

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.framework.questUserAccount.signIn.model.SignInResponse
import pl.norririo.library.userAccountLibrary.UserAccount

abstract class BaseSignInViewModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>,
    private val questSaver: QuestSaver
) : ViewModel() {

    fun signIn(login: String, password: String) {
        onSignInStarted()
        viewModelScope.launch(DispatcherProvider.IO) {
            when (val response = userAccountNetworking.signIn(login, password)) {
                is SignInResponse.Success -> {
                    // If saving throws, the user is never signed in locally and no callback runs.
                    questSaver.save(response.signIn)
                    userAccount.signIn(response.signIn.user, response.signIn.token)
                    onSignInSuccessful()
                }
                is SignInResponse.Failure -> onSignInFailure(response.message, response.errors)
                is SignInResponse.ServerError -> onSignInServerError(response.throwable)
            }
        }
    }

    abstract fun onSignInStarted()
    abstract fun onSignInSuccessful()
    abstract fun onSignInFailure(message: String?, errors: List<String>)
    abstract fun onSignInServerError(requestFailure: Throwable)
}
