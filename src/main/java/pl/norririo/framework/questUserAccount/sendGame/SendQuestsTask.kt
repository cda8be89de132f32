/*
 * Uploads finished quests as a background task and clears each one from the pending list once the
 * server accepts it. doExecute takes a single quest id from the extras, or every pending id when
 * none is given. It sends nothing without a session token. Failures go to errorReceiver and
 * throttled progress goes to receiver. The injected collaborators are resolved by Koin on first
 * use.
 */
package pl.norririo.framework.questUserAccount.sendGame

import android.os.Bundle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.sendGame.model.SendQuestResponse
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.quest.QuestProgress
import pl.norririo.dormeren.questCommon.quest.getQuestId
import pl.norririo.dormeren.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.dormeren.questCommon.sendGame.SendQuestPreferences

class SendQuestsTask(private val extras: Bundle) : BackgroundTask(
    taskType = SendQuestTaskConstants.SEND_QUESTS_TASK,
    androidTaskInfo = false,
    canSkip = false,
    newTaskDelay = true
), KoinComponent {
    private val questPreferences: SendQuestPreferences by inject()
    private val userAccount: UserAccount<*> by inject()
    private val questDetailRepository: QuestDetailRepository by inject()
    private val userAccountNetworking: UserAccountNetworking by inject()

    companion object {
        // Key under which a failed quest's raw id is stored in the error's customAttributes, so
        // the error names that quest.
        const val questIdToSynchronize = "questIdToSynchronize"
    }

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit,
    ) {
        val questId = extras.getQuestId()

        // A raw id of 0 means no specific quest was requested, so all pending quests are sent.
        val questsToSend = if (questId.rawValue != 0) {
            listOf(questId)
        } else {
            questPreferences.loadQuestsToSend()
        }
        if (questsToSend.isNotEmpty() && userAccount.userSession.token.isNotEmpty()) {
            var progress = -1

            // Each send is launched and joined at once, so quests go out one after another.
            // GlobalScope jobs are not children of this task: cancelling the task stops the wait
            // but not a send in flight.
            questsToSend.forEachIndexed { index, questId ->
                GlobalScope.launch {
                    val questDetail = questDetailRepository.findQuestDetail(questId)

                    // A quest that is missing or not finished is skipped without an error and
                    // stays in the preferences.
                    if (questDetail?.progress is QuestProgress.Finished) {

                        when (val response = userAccountNetworking.sendQuest(questDetail)) {
                            SendQuestResponse.Success -> {
                                // Only success removes the quest. On Failure or ServerError it
                                // stays pending.
                                questPreferences.removeQuest(questId)
                            }
                            is SendQuestResponse.Failure -> {
                                errorReceiver.createFailure(questId)
                            }
                            is SendQuestResponse.ServerError -> errorReceiver.createFailure(questId)
                        }

                    }

                }.join()

                // Report progress only on the first item or after a step of at least 4
                val progressTemp = TaskState.calcProgress(index, questsToSend.size)
                // progress starts at -1, so the first item is always reported. After that, with
                // progress at 10, a value of 13 is skipped and 14 is reported.
                if (progressTemp - progress >= 4 || progress == -1) {
                    progress = progressTemp
                    receiver(sendingQuestsTask.copy(progress = progress))
                }
            }
        }
    }

    /**
     * Both failure kinds become the same error, a RequestFailure around an IllegalStateException
     * with code 500, tagged with the quest id. Details of the response are not passed on.
     */
    private fun ((TaskServiceState.ERROR) -> Unit).createFailure(
        questId: QuestId,
    ) {
        val error = TaskServiceState.ERROR(RequestFailure(IllegalStateException()), 500)
        error.customAttributes[questIdToSynchronize] = questId.rawValue
        invoke(error)
    }
}
