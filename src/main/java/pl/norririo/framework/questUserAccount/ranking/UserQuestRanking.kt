/*
 * A user's quest statistics. Each getter below returns one constructor value unchanged under a
 * second name, and rank may be null.
 */
package pl.norririo.framework.questUserAccount.ranking

import kotlin.time.Duration

data class UserQuestRanking(
    val score: Int,
    val helpUsed: Int,
    val filledPasswords: Int,
    val timePlay: Duration,
    val questFinished: Int,
    val tasksSolved: Int,
    val rank: Int?
) {
    val totalScore get() = score
    val filledPassword get() = filledPasswords
    val totalGameTime get() = timePlay
    val finishedGames get() = questFinished
    val solvedTasks get() = tasksSolved
    val positionInRanking get() = rank
}
