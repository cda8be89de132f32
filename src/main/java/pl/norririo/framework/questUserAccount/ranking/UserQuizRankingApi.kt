/*
 * Carries nullable quiz ranking fields and maps them into a UserQuizRanking.
 */
package pl.norririo.framework.questUserAccount.ranking

import kotlin.time.seconds

data class UserQuizRankingApi(
        val score: Int?,
        val time_play: Long?,
        val game_finished: Int?,
        val tasks_solved: Int?,
        val rank: Int?
) {
    /**
     * Nulls default to 0 and time_play counts seconds; only rank keeps its null.
     */
    fun mapToUserRanking() = UserQuizRanking(
            score = score ?: 0,
            timePlay = time_play?.seconds ?: 0.seconds,
            gameFinished = game_finished ?: 0,
            tasksSolved = tasks_solved ?: 0,
            rank = rank
    )
}
