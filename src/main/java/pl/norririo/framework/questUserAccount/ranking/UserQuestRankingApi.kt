/*
 * Carries nullable quest ranking fields as received and maps them into a UserQuestRanking with
 * defaults.
 */
package pl.norririo.framework.questUserAccount.ranking

import kotlin.time.seconds

data class UserQuestRankingApi(
        val score: Int?,
        val help_used: Int?,
        val filled_password: Int?,
        val time_play: Long?,
        val quest_finished: Int?,
        val tasks_solved: Int?,
        val rank: Int?
) {
    /**
     * Missing counters become 0 and a missing time_play becomes zero seconds; time_play counts
     * seconds, so 90 gives 90 seconds, while rank stays nullable.
     */
    fun mapToUserRanking() = UserQuestRanking(
            score = score ?: 0,
            helpUsed = help_used ?: 0,
            filledPasswords = filled_password ?: 0,
            timePlay = time_play?.seconds ?: 0.seconds,
            questFinished = quest_finished ?: 0,
            tasksSolved = tasks_solved ?: 0,
            rank = rank
    )
}
