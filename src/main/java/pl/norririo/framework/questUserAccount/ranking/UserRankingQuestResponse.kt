/*
 * Result of fetching the user's quest ranking; Failure carries no details because the server's
 * failure body is discarded.
 */
package pl.norririo.framework.questUserAccount.ranking

sealed class UserRankingQuestResponse {
    object Failure : UserRankingQuestResponse()

    class ServerError(val throwable: Throwable) : UserRankingQuestResponse()

    class Success(val userQuestRanking: UserQuestRanking) : UserRankingQuestResponse()
}
