/*
 * One game of a quest together with its progress; the scores and the solved count are filled in
 * from task points and correct answers.
 */
package pl.norririo.dormeren.questCommon.questGame

import pl.norririo.dormeren.questCommon.quest.QuestId

data class QuestGame(
    val id: QuestGameId,
    val questId: QuestId,
    val name: String,
    val gameProgress: QuestGameProgress,
    val userScore: Int,
    val maxScore: Int,
    val solvedTasksCount: Int
)
