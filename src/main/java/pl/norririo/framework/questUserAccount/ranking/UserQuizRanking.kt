/*
 * A user's quiz statistics; play time is a Duration and rank may be null.
 */
package pl.norririo.framework.questUserAccount.ranking

import kotlin.time.Duration

data class UserQuizRanking(
    val score: Int,
    val timePlay: Duration,
    val gameFinished: Int,
    val tasksSolved: Int,
    val rank: Int?
)
