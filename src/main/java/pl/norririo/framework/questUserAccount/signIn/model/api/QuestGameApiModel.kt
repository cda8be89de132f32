/*
 * One game play. QuestSaver reads its start and end times as seconds.
 */
package pl.norririo.framework.questUserAccount.signIn.model.api

data class QuestGameApiModel(
    val timeStart: Long,
    val scenarioIdClient: Int,
    val timeEnd: Long,
    val helpUsedCount: Int,
    val tasks: List<TaskApiModel>
)
