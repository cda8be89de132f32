/*
 * Contract for quiz game state. taskIndex, currentTask, taskResult and shownHint describe the
 * shown task; answer, useHint and next change it.
 */
package pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.base

import pl.norririo.dormeren.questCommon.questGame.TaskAnswer
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.dormeren_quest_framework.entities.QuestGame
import pl.norririo.framework.dormeren_quest_framework.entities.QuizTask

interface GameManager {
    val questGame: QuestGame
    val taskIndex: Int
    val currentTask: QuizTask?
    val taskResult: TaskResult
    val shownHint: String?
    val answers: List<TaskAnswer>
    val isFinished: Boolean
    val score: Int
    val maxScore: Int

    suspend fun answer(answerIndex: Int): TaskResult
    fun useHint()
    suspend fun next()
}
