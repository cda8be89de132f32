package pl.norririo.library.userAccountLibrary

/** Signed in with the user's data and a non-empty token, or signed out with an empty token. */
sealed class UserSession<out T> {
    abstract val token: String

    data class OnSignedIn<out T>(val userData: T, override val token: String) : UserSession<T>()

    object OnSignedOut : UserSession<Nothing>() {
        override val token = ""
    }
}
