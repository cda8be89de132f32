/*
 * One quiz as sent to or received from the server, with exactly one game play.
 */
package pl.norririo.framework.questUserAccount.signIn.model.api

data class QuizApiModel(
    val timeStart: Long,
    val timeEnd: Long,
    val language: String,
    val scenarioIdClient: Int,
    val gamePlay: QuestGameApiModel
)
