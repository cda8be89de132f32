/*
 * Feeds the home ranking preview with the top three ranking entries, with the current user's row
 * marked. On its first start it observes the user session and fetches the ranking again on each
 * session change, so the marked row follows sign-in and sign-out. The rows are published through
 * rankingData.
 */
package pl.dormeren.amistad.appQuest.ranking.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.dormeren.amistad.appQuest.ranking.viewData.UserRanking

class RankingWidgetModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>,
    private val lifecycleOwner: LifecycleOwner
) : BaseWidgetModel(lifecycleOwner) {

    /**
     * Lets start run its setup once, keyed by name.
     */
    private val functionBlock = LoggingFunctionBlock()

    private val mutableRankingData = MutableLiveData<List<UserRanking>>()

    val rankingData: LiveData<List<UserRanking>> = mutableRankingData

    fun start() = functionBlock.executeOnce("loadRanking") {
        // Observers added here live as long as the given lifecycle owner.
        userAccount.userSessionLiveData.observeSkipNull(lifecycleOwner) { session -> load(session) }
    }

    private fun load(session: UserSession<QuestUserData>) {
        launch {
            val login = (session as? UserSession.OnSignedIn)?.userData?.login
            val response = userAccountNetworking.getRanking()
            // A response that is not Success gives an empty list, so the preview clears instead of
            // keeping stale rows.
            mutableRankingData.value = (response as? RankingResponse.Success)?.ranking.orEmpty()
                .take(PREVIEW_SIZE).map { UserRanking.of(it, login) }
        }
    }

    private companion object {
        /**
         * How many top entries the preview shows.
         */
        const val PREVIEW_SIZE = 3
    }
}
