package pl.norririo.dormeren.questCommon.questGame

import pl.norririo.dormeren.questCommon.quest.QuestId

/**
 * One game of a quest (a quiz is a quest of one game). [userScore] sums the points of the tasks
 * answered right, [maxScore] those of all its tasks, [solvedTasksCount] counts the right answers.
 */
data class QuestGame(
    val id: QuestGameId,
    val questId: QuestId,
    val name: String,
    val gameProgress: QuestGameProgress,
    val userScore: Int,
    val maxScore: Int,
    val solvedTasksCount: Int
)
