/*
 * Holds the state of the full ranking screen. start loads the ranking at most once, keyed by name
 * in a LoggingFunctionBlock. loadRanking can be called again, for example to retry, and each call
 * marks the state as loading before fetching. On success the state is replaced by the new ranking,
 * with the signed-in user's row marked. On failure the previous ranking is kept and an error is
 * flagged.
 */
package pl.dormeren.amistad.appQuest.ranking.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.dormeren.amistad.appQuest.ranking.viewData.RankingViewState
import pl.dormeren.amistad.appQuest.ranking.viewData.UserRanking

class RankingViewModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>
) : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()

    private val mutableViewStateLiveData = MutableLiveData(RankingViewState())
    val viewStateLiveData: LiveData<RankingViewState> = mutableViewStateLiveData

    fun start() = functionBlock.executeOnce("loadRanking") { loadRanking() }

    fun loadRanking() {
        // The state captured here is the one restored on failure, so a failed reload keeps the
        // ranking already shown.
        val lastState = mutableViewStateLiveData.value!!
        mutableViewStateLiveData.value = lastState.copy(isLoading = true, showError = false, error = null)
        launch {
            mutableViewStateLiveData.value = when (val response = userAccountNetworking.getRanking()) {
                is RankingResponse.Success -> {
                    // The login is null unless a user is signed in, and then no row is marked as
                    // the user's.
                    val login = (userAccount.userSession as? UserSession.OnSignedIn)?.userData?.login
                    // A fresh state is built, which also clears the loading and error flags.
                    RankingViewState(ranking = response.ranking.map { UserRanking.of(it, login) })
                }
                is RankingResponse.Failure -> lastState.copy(isLoading = false, showError = true, error = null)
                is RankingResponse.ServerError ->
                    lastState.copy(isLoading = false, showError = true, error = RequestFailure(response.throwable))
            }
        }
    }
}
