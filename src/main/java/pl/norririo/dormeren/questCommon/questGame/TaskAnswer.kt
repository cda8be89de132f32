/*
 * One task's answer: the chosen value, which may be null, and whether it was correct.
 */
package pl.norririo.dormeren.questCommon.questGame

data class TaskAnswer(val taskId: Int, val answer: Int?, val isCorrect: Boolean)
