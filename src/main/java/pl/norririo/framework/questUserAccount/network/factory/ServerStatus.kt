/*
 * Status reply; only the exact string "OK" counts as success.
 */
package pl.norririo.framework.questUserAccount.network.factory

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ServerStatus(val status: String?) {
    fun isOK() = status == "OK"
}
