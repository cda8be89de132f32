package pl.norririo.dormeren.questCommon.sendGame

import pl.norririo.dormeren.questCommon.questGame.QuestGameId

/** Finished quizzes (their one game) waiting for upload. */
interface SendQuestGamePreferences {
    fun loadQuestGamesToSend(): List<QuestGameId>
    fun addQuestGame(questGameId: QuestGameId)
    fun removeQuestGame(questGameId: QuestGameId)
}
