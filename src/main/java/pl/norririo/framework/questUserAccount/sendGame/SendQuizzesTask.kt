/*
 * Uploads finished quiz games, one game per request, as a background task. doExecute sends either
 * the game id found in the extras or, when that id is 0, every id pending in
 * SendQuestGamePreferences. It does so only while the session token is non-empty. Each game is
 * looked up, sent through UserAccountNetworking when finished, and removed from the pending list
 * on success. Any failure is reported through errorReceiver. Progress is reported through receiver
 * at most once per step of 4.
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
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress
import pl.norririo.dormeren.questCommon.questGame.getQuestGameId
import pl.norririo.dormeren.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.dormeren.questCommon.sendGame.SendQuestGamePreferences

class SendQuizzesTask(private val extras: Bundle) : BackgroundTask(
    taskType = SendQuizTaskConstants.SEND_QUIZ_TASK,
    androidTaskInfo = false,
    canSkip = false,
    newTaskDelay = true
), KoinComponent {
    private val questGamePreferences: SendQuestGamePreferences by inject()
    private val userAccount: UserAccount<*> by inject()
    private val questGameRepository: QuestGameRepository by inject()
    private val userAccountNetworking: UserAccountNetworking by inject()

    companion object {
        // Error attribute key holding the raw id of the game whose upload failed.
        const val quizIdToSynchronize = "quizIdToSynchronize"
    }

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit,
    ) {
        val questGameId = extras.getQuestGameId()

        val questGamesToSend = if (questGameId.rawValue != 0) {
            listOf(questGameId)
        } else {
            questGamePreferences.loadQuestGamesToSend()
        }

        // With an empty pending list or an empty token, the method returns without reporting
        // progress or errors, and the pending list is left unchanged.
        if (questGamesToSend.isNotEmpty() && userAccount.userSession.token.isNotEmpty()) {
            var progress = -1

            // Launching and then joining keeps uploads sequential. Each game's progress update
            // below is made only after its send has completed.
            questGamesToSend.forEachIndexed { index, questGameId ->
                GlobalScope.launch {
                    val questGame = questGameRepository.findGame(questGameId)

                    // Games that are not found or not finished are skipped silently and remain in
                    // the pending list.
                    if (questGame != null && questGame.gameProgress is QuestGameProgress.Finished) {

                        when (val response = userAccountNetworking.sendQuiz(questGame)) {
                            SendQuestResponse.Success -> {
                                // Removal happens only on Success, so a game whose upload failed
                                // stays in the pending list.
                                questGamePreferences.removeQuestGame(questGameId)
                            }
                            is SendQuestResponse.Failure -> {
                                errorReceiver.createFailure(questGameId)
                            }
                            is SendQuestResponse.ServerError -> errorReceiver.createFailure(
                                questGameId
                            )
                        }

                    }

                }.join()

                // Report progress only on the first item or after a step of at least 4
                val progressTemp = TaskState.calcProgress(index, questGamesToSend.size)
                // For example, with progress at 20, values of 21 to 23 are skipped and 24 is
                // reported. The first item always passes because progress is still -1.
                if (progressTemp - progress >= 4 || progress == -1) {
                    progress = progressTemp
                    receiver(sendingQuestsTask.copy(progress = progress))
                }
            }
        }
    }

    /**
     * Extension on the error callback: it builds an ERROR of code 500 wrapping an
     * IllegalStateException, stores the game's raw id under quizIdToSynchronize, and invokes the
     * callback with it.
     */
    private fun ((TaskServiceState.ERROR) -> Unit).createFailure(
        questGameId: QuestGameId,
    ) {
        val error = TaskServiceState.ERROR(RequestFailure(IllegalStateException()), 500)
        error.customAttributes[quizIdToSynchronize] = questGameId.rawValue
        invoke(error)
    }
}
