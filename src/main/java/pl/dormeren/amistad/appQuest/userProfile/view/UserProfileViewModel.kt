/*
 * Loads the signed-in user's quest profile on an IO coroutine and exposes it to the view as a
 * state stream. Results are posted to a private MutableLiveData, and scanMap folds each one into
 * the MediatorLiveData the view observes. Each fold calls toViewState on the result with the
 * previous state. A load first posts Loading, then posts either Loaded, carrying ranking figures
 * and a computed level, or Failure.
 */
package pl.dormeren.amistad.appQuest.userProfile.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.UserRankingQuestResponse
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.dormeren.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.dormeren.dormerenCommon.language.LanguageFunctionBlock
import pl.dormeren.amistad.appQuest.user.LevelPointsCalculator
import pl.dormeren.amistad.appQuest.userProfile.viewData.UserProfileData
import pl.dormeren.amistad.appQuest.userProfile.viewData.UserProfileViewResult
import pl.dormeren.amistad.appQuest.userProfile.viewData.UserProfileViewState

class UserProfileViewModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>,
    private val questLevelRepository: QuestLevelRepository
) : BaseCoroutineViewModel() {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private val mutableViewStateLiveData: MediatorLiveData<UserProfileViewState> = MediatorLiveData()
    val viewStateLiveData: LiveData<UserProfileViewState> = mutableViewStateLiveData

    private val mutableResultData = MutableLiveData<UserProfileViewResult>()

    init {
        // The fold starts from a default UserProfileViewState, so the view's first state exists
        // before load is called.
        mutableViewStateLiveData.scanMap(UserProfileViewState(), mutableResultData) { lastViewState, viewResult ->
            mapResultToViewState(lastViewState, viewResult)
        }
    }

    private fun mapResultToViewState(
        lastViewState: UserProfileViewState,
        viewResult: UserProfileViewResult
    ): UserProfileViewState {
        return viewResult.toViewState(lastViewState)
    }

    /**
     * The work is wrapped in executeOnce under the key "loadUserProfile", and the coroutine runs
     * on the IO dispatcher.
     */
    fun load() = blockScope.executeOnce("loadUserProfile") {
        launch(DispatcherProvider.IO) {
            loadData()
        }
    }

    private suspend fun loadData() {
        // postValue is needed because this runs off the main thread. It coalesces pending values,
        // so if the result is posted before the main thread dispatches Loading, observers may see
        // only the result.
        mutableResultData.postValue(UserProfileViewResult.Loading)

        try {
            // The session is read once per load. A signed-out user gets Failure without any
            // network call.
            when (val sessionState = userAccount.userSession) {
                is UserSession.OnSignedIn<QuestUserData> -> {
                    val result = loadUserInfo(sessionState.userData)
                    mutableResultData.postValue(result)
                }
                is UserSession.OnSignedOut -> mutableResultData.postValue(UserProfileViewResult.Failure)
            }
        } catch (throwable: Throwable) {
            mutableResultData.postValue(UserProfileViewResult.Failure)
        }
    }

    private suspend fun loadUserInfo(userData: QuestUserData): UserProfileViewResult {

        // Both Failure and ServerError return early, so the level repository is not queried unless
        // the ranking fetch succeeds.
        val userQuestRanking = when (val response = userAccountNetworking.getUserRankingForQuests()) {
            UserRankingQuestResponse.Failure -> return UserProfileViewResult.Failure
            is UserRankingQuestResponse.ServerError -> return UserProfileViewResult.Failure
            is UserRankingQuestResponse.Success -> response.userQuestRanking
        }

        // The level comes from finishedGames measured against the repository's levels; totalScore
        // plays no part in it.
        val level = LevelPointsCalculator(questLevelRepository.getLevels())
            .calculate(userQuestRanking.finishedGames)

        return UserProfileViewResult.Loaded(
            UserProfileData(
                userData.login,
                level,
                userQuestRanking.totalScore,
                userQuestRanking.helpUsed,
                userQuestRanking.filledPassword,
                userQuestRanking.totalGameTime,
                userQuestRanking.finishedGames,
                userQuestRanking.solvedTasks,
                userQuestRanking.positionInRanking
            )
        )
    }

    /**
     * This only delegates to the account. The current view state is left unchanged.
     */
    fun signOut() {
        userAccount.signOut()
    }
}
