/*
 * Gathers a quest's diploma summary. It posts the quest with all its games and the stored user
 * name, and then whether the quest is still waiting to be uploaded. Both values are read and
 * posted on the IO dispatcher by load.
 */
package pl.dormeren.amistad.appQuest.questSummary.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.dormeren.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.dormeren.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.dormeren.questCommon.sendGame.SendQuestPreferences
import pl.dormeren.amistad.appQuest.diploma.view.FullQuestResult

class QuestSummaryViewModel(
    private val questDetailRepository: QuestDetailRepository,
    private val questGameRepository: QuestGameRepository,
    private val questUserNamePreferences: QuestUserNamePreferences,
    private val sendQuestPreferences: SendQuestPreferences
) : BaseCoroutineViewModel() {

    private val mutableResultLiveData = MutableLiveData<FullQuestResult>()
    val resultLiveData: LiveData<FullQuestResult> = mutableResultLiveData

    private val mutableUploadPendingLiveData = MutableLiveData<Boolean>()
    val uploadPendingLiveData: LiveData<Boolean> = mutableUploadPendingLiveData

    fun load(questId: QuestId) {
        launch(DispatcherProvider.IO) {
            // When the quest is not found, neither the result nor the upload flag is posted.
            val quest = questDetailRepository.findQuestDetail(questId) ?: return@launch
            mutableResultLiveData.postValue(
                FullQuestResult(quest, questGameRepository.getGames(questId), questUserNamePreferences.userName)
            )
            // True while the quest's ID is still in the saved list of quests to send.
            mutableUploadPendingLiveData.postValue(questId in sendQuestPreferences.loadQuestsToSend())
        }
    }
}
