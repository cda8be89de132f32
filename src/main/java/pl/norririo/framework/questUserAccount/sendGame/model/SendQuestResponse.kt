/*
 * Upload result: Success carries nothing, Failure carries the server's message and errors, and
 * ServerError carries the transport or HTTP cause.
 */
package pl.norririo.framework.questUserAccount.sendGame.model

sealed class SendQuestResponse {
    object Success : SendQuestResponse()

    class Failure(val message: String?, val errors: List<String>) : SendQuestResponse()

    class ServerError(val throwable: Throwable) : SendQuestResponse()
}
