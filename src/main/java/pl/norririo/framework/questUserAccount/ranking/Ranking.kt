/*
 * Holds one ranking row of login, score and no.
 */
package pl.norririo.framework.questUserAccount.ranking

import pl.norririo.library.baseEntity.IdentifiableEntity

data class Ranking (
    val login: String,
    val score: Int,
    val no: Int,
) : IdentifiableEntity {

    override fun equalsById(other: IdentifiableEntity): Boolean {
        // Matches on login and no together; any non-Ranking other yields false.
        return login == (other as? Ranking)?.login && no == (other as? Ranking)?.no
    }
}
