package pl.norririo.library.userAccountLibrary

import androidx.lifecycle.LiveData

/** The signed-in user's session store. */
interface UserAccount<T> {
    /** The current session; safe to read from any thread. */
    val userSession: UserSession<T>

    /** Emits the session at once and again on every sign-in and sign-out. */
    val userSessionLiveData: LiveData<UserSession<T>>

    fun signIn(userData: T, token: String)

    fun signOut()
}
