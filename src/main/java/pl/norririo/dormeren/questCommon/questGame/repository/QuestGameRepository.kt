package pl.norririo.dormeren.questCommon.questGame.repository

import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.questGame.QuestGame
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress

interface QuestGameRepository {

    /** Every game of the quest, in play order. */
    suspend fun getGames(questId: QuestId): List<QuestGame>

    suspend fun findGame(questGameId: QuestGameId): QuestGame?

    /**
     * Stores the player's progress in a game. A finished game queues its upload: a quiz's game at
     * once, a quest when its last game finishes.
     */
    suspend fun saveProgress(questGameId: QuestGameId, progress: QuestGameProgress)
}
