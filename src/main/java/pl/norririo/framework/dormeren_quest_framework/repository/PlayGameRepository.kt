/*
 * Joins a stored game with its tasks and saves its progress. Both run on the IO dispatcher.
 */
package pl.norririo.framework.dormeren_quest_framework.repository

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress
import pl.norririo.dormeren.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.framework.dormeren_quest_framework.entities.QuestGame

class PlayGameRepository(
    private val questGameRepository: QuestGameRepository,
    private val questTaskRepository: QuestTaskRepository
) {

    suspend fun loadGame(questGameId: QuestGameId): QuestGame? = withContext(DispatcherProvider.IO) {
        // Null when the game is not found. Otherwise the tasks are fetched by the game's id.
        questGameRepository.findGame(questGameId)?.let {
            QuestGame(it.id, it.name, questTaskRepository.getTasks(it.id), it.gameProgress)
        }
    }

    /**
     * Called by BaseGameManger after every answer or move.
     */
    suspend fun saveProgress(questGameId: QuestGameId, progress: QuestGameProgress) =
        withContext(DispatcherProvider.IO) { questGameRepository.saveProgress(questGameId, progress) }
}
