/*
 * Either signed in, with user data and a token, or signed out.
 */
package pl.norririo.library.userAccountLibrary

sealed class UserSession<out T> {
    abstract val token: String

    data class OnSignedIn<out T>(val userData: T, override val token: String) : UserSession<T>()

    object OnSignedOut : UserSession<Nothing>() {
        override val token = ""
    }
}
