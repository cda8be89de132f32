/*
 * Restores the game results returned at sign-in into the local game repository without queuing
 * them for upload again. save takes a snapshot of both send queues, restores every quest game play
 * and every quiz game play, and then removes from each queue the ids that appeared during the
 * restore. Ids queued before sign-in stay untouched.
 */
package pl.norririo.framework.questUserAccount.signIn.model

import kotlin.time.Duration.Companion.seconds
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress
import pl.norririo.dormeren.questCommon.questGame.TaskAnswer
import pl.norririo.dormeren.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.dormeren.questCommon.sendGame.SendQuestGamePreferences
import pl.norririo.dormeren.questCommon.sendGame.SendQuestPreferences
import pl.norririo.framework.dormeren_quest_framework.converter.QuizTaskConverter
import pl.norririo.framework.dormeren_quest_framework.repository.QuestTaskRepository
import pl.norririo.framework.questUserAccount.signIn.model.api.QuestGameApiModel
import pl.norririo.framework.questUserAccount.signIn.model.api.SignInApiModel

class QuestSaver(
    private val questGameRepository: QuestGameRepository,
    private val sendQuestPreferences: SendQuestPreferences,
    private val sendQuestGamePreferences: SendQuestGamePreferences
) {
    /**
     * This is built directly rather than injected, and it gets its Context through Koin.
     */
    private val questTaskRepository = QuestTaskRepository(QuizTaskConverter())

    suspend fun save(signIn: SignInApiModel) {
        // These snapshots are taken before restoring, so anything that shows up in the queues
        // afterwards is treated as added by the restore.
        val questsQueued = sendQuestPreferences.loadQuestsToSend().toSet()
        val quizzesQueued = sendQuestGamePreferences.loadQuestGamesToSend().toSet()
        (signIn.quests.orEmpty().flatMap { it.gamePlays } + signIn.quizzes.orEmpty().map { it.gamePlay }).forEach { restore(it) }
        (sendQuestPreferences.loadQuestsToSend() - questsQueued).forEach(sendQuestPreferences::removeQuest)
        (sendQuestGamePreferences.loadQuestGamesToSend() - quizzesQueued).forEach(sendQuestGamePreferences::removeQuestGame)
    }

    private suspend fun restore(gamePlay: QuestGameApiModel) {
        val gameId = QuestGameId(gamePlay.scenarioIdClient)
        // A game finished on this device stays as it is: it may be newer than the server's copy.
        val game = questGameRepository.findGame(gameId) ?: return
        if (game.gameProgress is QuestGameProgress.Finished) return
        // Maps task ids to correct answers so each answer can be marked. For example, task 7
        // answered 2 with a correct answer of 2 is right, and a null answer is always wrong.
        val correctAnswers = questTaskRepository.getTasks(gameId).associate { it.id to it.correctAnswer }
        val answers = gamePlay.tasks.map { TaskAnswer(it.taskId, it.answer, it.answer != null && it.answer == correctAnswers[it.taskId]) }
        questGameRepository.saveProgress(
            gameId,
            QuestGameProgress.Finished(gamePlay.timeStart.seconds, gamePlay.timeEnd.seconds, gamePlay.helpUsedCount, answers)
        )
    }
}
