package pl.norririo.dormeren.questCommon.sendGame

import pl.norririo.dormeren.questCommon.questGame.QuestGameId

/**
 * Holds the ids of quest games waiting to be sent; the game repository adds finished quiz games
 * here.
 */
interface SendQuestGamePreferences {
    fun loadQuestGamesToSend(): List<QuestGameId>
    fun addQuestGame(questGameId: QuestGameId)
    fun removeQuestGame(questGameId: QuestGameId)
}
