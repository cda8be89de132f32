/*
 * One ranking row as shown, with a flag for whether it belongs to the current user.
 */
package pl.dormeren.amistad.appQuest.ranking.viewData

import pl.norririo.framework.questUserAccount.ranking.Ranking

data class UserRanking(
    val no: Int,
    val login: String,
    val score: Int,
    val isUser: Boolean
) {
    companion object {
        /**
         * isUser is true only when the row's login equals userLogin, so a null userLogin marks no
         * row.
         */
        fun of(ranking: Ranking, userLogin: String?) =
            UserRanking(ranking.no, ranking.login, ranking.score, ranking.login == userLogin)
    }
}
