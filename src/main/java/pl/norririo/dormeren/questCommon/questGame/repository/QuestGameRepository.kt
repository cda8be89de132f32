/*
 * Reads the games of a quest, or one game by id, and stores a game's progress; later reads return
 * that stored state in gameProgress.
 */
package pl.norririo.dormeren.questCommon.questGame.repository

import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.questGame.QuestGame
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress

interface QuestGameRepository {

    suspend fun getGames(questId: QuestId): List<QuestGame>

    suspend fun findGame(questGameId: QuestGameId): QuestGame?

    suspend fun saveProgress(questGameId: QuestGameId, progress: QuestGameProgress)
}
