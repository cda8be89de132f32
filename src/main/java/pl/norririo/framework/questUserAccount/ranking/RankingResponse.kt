/*
 * Result of fetching the global ranking: the list, a failure reported by the server, or a
 * transport or HTTP error.
 */
package pl.norririo.framework.questUserAccount.ranking

sealed class RankingResponse {
    class Success(val ranking: List<Ranking>) : RankingResponse()

    class Failure(val message: String?, val errors: List<String>) : RankingResponse()

    class ServerError(val throwable: Throwable) : RankingResponse()
}
