/*
 * Connects the base sign-up flow's callbacks to a view state: each callback posts a
 * SignUpViewResult to a private stream. scanMap, given a default SignUpViewState as the seed,
 * produces each new state through mapResultToViewState from the previous state and the incoming
 * result. Only the read-only viewStateLiveData is exposed for the fragment to observe.
 */
package pl.dormeren.amistad.appQuest.signUp.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.signUp.BaseSignUpViewModel
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.dormeren.amistad.appQuest.signUp.viewData.SignUpViewResult
import pl.dormeren.amistad.appQuest.signUp.viewData.SignUpViewState

class SignUpViewModel(
        userAccountNetworking: UserAccountNetworking,
        userAccount: UserAccount<QuestUserData>
) : BaseSignUpViewModel(userAccountNetworking, userAccount) {

    private val mutableViewStateLiveData = MediatorLiveData<SignUpViewState>()
    val viewStateLiveData: LiveData<SignUpViewState> = mutableViewStateLiveData

    private val mutableResultData: MutableLiveData<SignUpViewResult> = MutableLiveData()

    init {
        mutableViewStateLiveData.scanMap(
                seed = SignUpViewState(),
                comingLiveData = mutableResultData,
                mapBlock = ::mapResultToViewState,
        )
    }

    fun mapResultToViewState(lastState: SignUpViewState, result: SignUpViewResult): SignUpViewState {
        return result.toViewState(lastState)
    }

    override fun onSignUpStarted() {
        // postValue allows these callbacks to run off the main thread, but several posts made
        // before the main thread handles them may collapse into the last one.
        mutableResultData.postValue(SignUpViewResult.Loading)
    }

    override fun onSignUpSuccessful() {
        mutableResultData.postValue(SignUpViewResult.Success)
    }

    /**
     * The message argument is dropped, and only the errors list reaches the view state.
     */
    override fun onSignUpFailure(message: String?, errors: List<String>) {
        mutableResultData.postValue(SignUpViewResult.Failure(errors))
    }

    /**
     * A server error carries no messages, so the fragment shows its generic error text.
     */
    override fun onSignUpServerError(requestFailure: Throwable) {
        mutableResultData.postValue(SignUpViewResult.Failure(emptyList()))
    }
}
