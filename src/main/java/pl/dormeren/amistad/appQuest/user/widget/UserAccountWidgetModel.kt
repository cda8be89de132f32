/*
 * Turns the signed-in user's quest ranking into a level shown by a widget. start subscribes to the
 * user session, and each session value it delivers triggers loadUserAccount. loadUserAccount posts
 * results into resultData. scanMap combines each result with the previous state, starting from a
 * default UserAccountViewState, to drive viewStateData. Nothing loads until start is called, and
 * each load runs on the IO dispatcher.
 */
package pl.dormeren.amistad.appQuest.user.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.UserRankingQuestResponse
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.liveData.suspendSet
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.dormeren.questCommon.questLevel.repository.QuestLevelRepository
import pl.dormeren.amistad.appQuest.user.LevelPointsCalculator

class UserAccountWidgetModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>,
    private val levelRepository: QuestLevelRepository,
    private val lifecycleOwner: LifecycleOwner,
) : BaseWidgetModel(lifecycleOwner) {

    private val functionBlock = LoggingFunctionBlock()

    /**
     * Exposed read-only through viewStateData, and the only thing that feeds it is the scanMap
     * wiring in init.
     */
    private val mutableViewStateData = MediatorLiveData<UserAccountViewState>()
    val viewStateData: LiveData<UserAccountViewState> = mutableViewStateData
    private val resultData = MutableLiveData<UserAccountViewResult>()

    init {
        mutableViewStateData.scanMap(UserAccountViewState(), resultData, ::mapResultToState)
    }

    /**
     * Delegates to the result's own toViewState and passes in the last state, so the new state is
     * built from the previous one rather than from scratch.
     */
    internal fun mapResultToState(
        lastState: UserAccountViewState,
        result: UserAccountViewResult
    ): UserAccountViewState = result.toViewState(lastState)

    fun start() {
        // The session observer is registered inside executeOnce under the key loadUserAccount, and
        // each session value it delivers then starts a fresh load.
        functionBlock.executeOnce("loadUserAccount") {
            userAccount.userSessionLiveData.observeSkipNull(lifecycleOwner) {
                loadUserAccount()
            }
        }
    }

    fun signOut() {
        userAccount.signOut()
    }

    // The last reload, cancelled by the next so an older answer cannot land after it.
    private var loadJob: Job? = null

    internal fun loadUserAccount() {
        loadJob?.cancel()
        loadJob = launch(DispatcherProvider.IO) {
            // Loading is posted before any branch, so the view leaves its old state while the
            // request runs.
            resultData.suspendSet(UserAccountViewResult.Loading)
            // Reads the current session rather than the observed value. A signed-out session posts
            // NotSignedIn without any network call.
            when (userAccount.userSession) {
                is UserSession.OnSignedIn -> {
                    when (val userAccountResponse = userAccountNetworking.getUserRankingForQuests()) {
                        is UserRankingQuestResponse.ServerError -> resultData.suspendSet(
                            UserAccountViewResult.Error
                        )

                        // Server errors and plain failures both end in the same Error result.
                        UserRankingQuestResponse.Failure -> resultData.suspendSet(
                            UserAccountViewResult.Error
                        )

                        is UserRankingQuestResponse.Success -> {
                            // Finished games are used as the points. For example, a ranking with
                            // 12 finished games is passed as 12 points to the calculator, together
                            // with the repository's level table.
                            val points = userAccountResponse.userQuestRanking.finishedGames
                            val levels = levelRepository.getLevels()

                            val level = LevelPointsCalculator(levels)
                                .calculate(points)

                            resultData.suspendSet(UserAccountViewResult.SignedIn(level))
                        }
                    }
                }

                is UserSession.OnSignedOut -> {
                    resultData.suspendSet(UserAccountViewResult.NotSignedIn)
                }
            }
        }
    }
}
