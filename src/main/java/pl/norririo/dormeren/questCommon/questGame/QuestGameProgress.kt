/*
 * Progress of one game: not started, started with a start time, or finished with start and end
 * times. Both active states carry the help-use count and the task answers.
 */
package pl.norririo.dormeren.questCommon.questGame

import kotlin.time.Duration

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
