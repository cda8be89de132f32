/*
 * Plays one quiz game over questGame's tasks, resuming from saved Started progress. answerList
 * holds one entry per settled task in task order, and taskIndex points at the task being shown.
 * Each change is saved: as Started, or as Finished once taskIndex passes the last task.
 */
package pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.base

import kotlin.time.Duration.Companion.milliseconds
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress
import pl.norririo.dormeren.questCommon.questGame.TaskAnswer
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.dormeren_quest_framework.entities.QuestGame
import pl.norririo.framework.dormeren_quest_framework.repository.PlayGameRepository

class BaseGameManger(override val questGame: QuestGame, private val gamePlayRepository: PlayGameRepository) : GameManager {

    private val tasks = questGame.tasks
    private val started = questGame.progress as? QuestGameProgress.Started
    private val timeStart = started?.timeStart ?: now()
    private var helpUsedCount = started?.helpUsedCount ?: 0
    /**
     * Saved answers beyond the task count are dropped. With 3 tasks and 1 saved answer the game
     * resumes at index 1; with 3 answers it stays on index 2.
     */
    private val answerList = started?.answers.orEmpty().take(tasks.size).toMutableList()
    /**
     * Not restored from progress, so hints opened before leaving show as unused after resuming,
     * while helpUsedCount keeps their count.
     */
    private val hintedTaskIds = mutableSetOf<Int>()

    // A last task answered before leaving is shown again, so that next() finishes the game.
    override var taskIndex = minOf(answerList.size, tasks.size - 1).coerceAtLeast(0)
        private set

    override val currentTask get() = tasks.getOrNull(taskIndex)
    override val taskResult
        get() = when (answerList.getOrNull(taskIndex)?.isCorrect) {
            null -> TaskResult.NORMAL
            true -> TaskResult.SUCCESS
            false -> TaskResult.FAIL
        }
    override val shownHint get() = currentTask?.takeIf { it.id in hintedTaskIds }?.hint
    override val answers: List<TaskAnswer> get() = answerList
    override val isFinished get() = taskIndex >= tasks.size
    /**
     * Pairs tasks with answers by position, so only settled tasks count. Points 5, 3, 2 with
     * answers correct then wrong give a score of 5.
     */
    override val score get() = tasks.zip(answerList).filter { it.second.isCorrect }.sumOf { it.first.points }
    override val maxScore get() = tasks.sumOf { it.points }

    override suspend fun answer(answerIndex: Int): TaskResult {
        val task = currentTask
        // Only an unanswered current task accepts an answer. A repeat returns the stored result
        // without saving.
        if (task != null && taskResult == TaskResult.NORMAL) {
            answerList += TaskAnswer(task.id, answerIndex, answerIndex == task.correctAnswer)
            save()
        }
        return taskResult
    }

    override fun useHint() {
        val task = currentTask ?: return
        // add returns false on a repeat, so each task raises helpUsedCount at most once, and a
        // task without a hint never raises it.
        if (task.hint != null && hintedTaskIds.add(task.id)) helpUsedCount++
    }

    override suspend fun next() {
        val task = currentTask ?: return
        // Leaving an unanswered task records a skip, with no answer and marked incorrect, so
        // answerList stays aligned with task indexes.
        if (taskResult == TaskResult.NORMAL) answerList += TaskAnswer(task.id, null, false)
        taskIndex++
        save()
    }

    private suspend fun save() = gamePlayRepository.saveProgress(
        questGame.id,
        if (isFinished) QuestGameProgress.Finished(timeStart, now(), helpUsedCount, answerList.toList())
        else QuestGameProgress.Started(timeStart, helpUsedCount, answerList.toList())
    )

    private fun now() = System.currentTimeMillis().milliseconds
}
