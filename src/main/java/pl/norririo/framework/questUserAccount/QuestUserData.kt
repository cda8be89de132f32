/*
 * The signed-in user's login and email, as the server returns them at sign-in.
 */
package pl.norririo.framework.questUserAccount

data class QuestUserData(val login: String, val email: String)
