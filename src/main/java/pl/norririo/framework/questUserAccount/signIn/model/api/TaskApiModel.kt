/*
 * One task answer, null when unanswered. convertQuest copies a finished game's answers into this
 * form and drops whether each one was correct.
 */
package pl.norririo.framework.questUserAccount.signIn.model.api

import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress

data class TaskApiModel(val taskId: Int, val answer: Int?)

fun convertQuest(progress: QuestGameProgress.Finished): List<TaskApiModel> =
    progress.answers.map { TaskApiModel(it.taskId, it.answer) }
