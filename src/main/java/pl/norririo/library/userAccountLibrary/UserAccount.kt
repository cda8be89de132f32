/*
 * A user session, readable directly or observed, with sign-in and sign-out.
 */
package pl.norririo.library.userAccountLibrary

import androidx.lifecycle.LiveData

interface UserAccount<T> {
    val userSession: UserSession<T>

    val userSessionLiveData: LiveData<UserSession<T>>

    fun signIn(userData: T, token: String)

    fun signOut()
}
