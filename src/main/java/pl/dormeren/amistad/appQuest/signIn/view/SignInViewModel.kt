/*
 * Turns the sign-in callbacks of the base view model into view states for the fragment. Each
 * callback posts a SignInViewResult to mutableResultData. scanMap folds every result into the
 * previous state, starting from a default SignInViewState. The merged state is exposed read-only
 * as viewStateLiveData. Both the failure callback and the server-error callback become a Failure
 * result.
 */
package pl.dormeren.amistad.appQuest.signIn.view

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.signIn.BaseSignInViewModel
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.dormeren.amistad.appQuest.signIn.viewData.SignInViewResult
import pl.dormeren.amistad.appQuest.signIn.viewData.SignInViewState

class SignInViewModel(
    userAccountNetworking: UserAccountNetworking,
    userAccount: UserAccount<QuestUserData>,
    questSaver: QuestSaver,
) : BaseSignInViewModel(userAccountNetworking, userAccount, questSaver) {

  /**
   * Kept as a MediatorLiveData so that mutableResultData can be added to it as a source.
   */
  private val mutableViewStateLiveData = MediatorLiveData<SignInViewState>()
  val viewStateLiveData: LiveData<SignInViewState> = mutableViewStateLiveData
  private val mutableResultData = MutableLiveData<SignInViewResult>()

  init {
    mutableViewStateLiveData.scanMap(SignInViewState(), mutableResultData, this::mapResultToViewState)
  }

  @VisibleForTesting
  fun mapResultToViewState(viewState: SignInViewState, viewResult: SignInViewResult): SignInViewState =
      viewResult.toViewState(viewState)

  /**
   * postValue lets these callbacks run off the main thread; several values posted before the main
   * thread handles them collapse into the latest one.
   */
  override fun onSignInStarted() = mutableResultData.postValue(SignInViewResult.Loading)

  override fun onSignInSuccessful() = mutableResultData.postValue(SignInViewResult.Success)

  override fun onSignInFailure(message: String?, errors: List<String>) = mutableResultData.postValue(
      SignInViewResult.Failure(errors)
  )

  /**
   * The throwable is dropped; an empty Failure leaves no messages, so the fragment shows its
   * generic error text when the error is displayed.
   */
  override fun onSignInServerError(requestFailure: Throwable) = mutableResultData.postValue(
      SignInViewResult.Failure(emptyList())
  )
}
