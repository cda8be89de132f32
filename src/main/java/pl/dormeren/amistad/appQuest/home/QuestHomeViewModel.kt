/*
 * Backs the quest home screen. It lists all quests alongside the started ones and owns two widget
 * models. The view model is its own LifecycleOwner, and that lifecycle is handed to the user
 * account and ranking widget models. Their observers therefore live exactly as long as this view
 * model, not as long as any screen. start loads both quest lists on the IO dispatcher and posts
 * them together in one state.
 */
package pl.dormeren.amistad.appQuest.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.dormeren.questCommon.quest.repository.QuestRepository
import pl.norririo.dormeren.questCommon.questLevel.repository.QuestLevelRepository
import pl.dormeren.amistad.appQuest.ranking.widget.RankingWidgetModel
import pl.dormeren.amistad.appQuest.user.widget.UserAccountWidgetModel

class QuestHomeViewModel(
    userAccountNetworking: UserAccountNetworking,
    userAccount: UserAccount<QuestUserData>,
    questLevelRepository: QuestLevelRepository,
    private val questRepository: QuestRepository
) : BaseCoroutineViewModel(), LifecycleOwner {

    /**
     * The lifecycle is RESUMED from construction, so anything observing through this owner
     * receives updates at once.
     */
    private val lifecycleRegistry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }

    /**
     * Both widget models get this view model as their lifecycle owner.
     */
    val userAccountWidgetModel = UserAccountWidgetModel(userAccountNetworking, userAccount, questLevelRepository, this)
    val rankingWidgetModel = RankingWidgetModel(userAccountNetworking, userAccount, this)

    private val mutableViewStateLiveData = MutableLiveData<QuestIntroViewState>()
    val viewStateLiveData: LiveData<QuestIntroViewState> = mutableViewStateLiveData

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    fun start() {
        launch(DispatcherProvider.IO) {
            // Both lists are read before one state is posted, so the screen never shows one list
            // without the other.
            mutableViewStateLiveData.postValue(
                QuestIntroViewState(questRepository.getQuests(), questRepository.getStartedQuests())
            )
        }
    }

    override fun onCleared() {
        // Moving to DESTROYED removes every LiveData observer registered with this owner,
        // including those in the widget models.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
