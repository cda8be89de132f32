/*
 * One quest as sent to or received from the server, with all of its game plays.
 */
package pl.norririo.framework.questUserAccount.signIn.model.api

data class QuestApiModel(
    val timeStart: Long,
    val timeEnd: Long,
    val language: String,
    val scenarioIdClient: Int,
    val scenarioPassword: String,
    val gamePlays: List<QuestGameApiModel>
)
