/*
 * Checks that SharedPreferencesUserAccount starts signed out. Signing in and out must update its
 * session, its LiveData and what a new account on the same application reads back.
 */
package pl.norririo.library.userAccountLibrary

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionTest {

    /**
     * A data class, so sessions compare by login.
     */
    data class User(val login: String)

    private fun account() = SharedPreferencesUserAccount(RuntimeEnvironment.getApplication(), User::class.java)

    @Test
    fun signingInAndOutChangesAndKeepsTheSession() {
        val account = account()
        assertEquals(UserSession.OnSignedOut, account.userSession)

        account.signIn(User("ala"), "t0k")
        val signedIn = UserSession.OnSignedIn(User("ala"), "t0k")
        assertEquals(signedIn, account.userSession)
        assertEquals(signedIn, account.userSessionLiveData.value)
        /**
         * A fresh instance reads the same session, so the sign-in is stored and not only held in
         * memory.
         */
        assertEquals(signedIn, account().userSession)

        account.signOut()
        /**
         * Once signed out, the token is the empty string.
         */
        assertEquals("", account.userSession.token)
        assertEquals(UserSession.OnSignedOut, account.userSessionLiveData.value)
        assertEquals(UserSession.OnSignedOut, account().userSession)
    }
}
