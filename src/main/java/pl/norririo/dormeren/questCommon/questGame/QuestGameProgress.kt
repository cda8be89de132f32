package pl.norririo.dormeren.questCommon.questGame

import kotlin.time.Duration

/** A game's play state; times are since the epoch. */
sealed class QuestGameProgress {

    object NotStarted : QuestGameProgress()

    data class Started(
        val timeStart: Duration,
        val helpUsedCount: Int,
        val answers: List<TaskAnswer>
    ) : QuestGameProgress()

    data class Finished(
        val timeStart: Duration,
        val timeEnd: Duration,
        val helpUsedCount: Int,
        val answers: List<TaskAnswer>
    ) : QuestGameProgress()
}
