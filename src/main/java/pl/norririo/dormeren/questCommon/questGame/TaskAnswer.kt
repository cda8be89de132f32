package pl.norririo.dormeren.questCommon.questGame

/** The player's answer to one task: the index into its answers, null when skipped. */
data class TaskAnswer(val taskId: Int, val answer: Int?, val isCorrect: Boolean)
