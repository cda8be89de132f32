/*
 * Keeps the signed-in user's token and JSON-serialised data in shared preferences, and mirrors the
 * session in a field and a LiveData. The session is read back at construction. signIn and signOut
 * write or clear the preferences, then publish the new session to both.
 */
package pl.norririo.library.userAccountLibrary

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson

class SharedPreferencesUserAccount<T>(
    context: Context,
    private val userDataClass: Class<T>,
    preferencesName: String = "user_account"
) : UserAccount<T> {

    private val preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
    private val gson = Gson()

    @Volatile
    override var userSession: UserSession<T> = readSession()
        private set

    private val sessionData = MutableLiveData(userSession)
    override val userSessionLiveData: LiveData<UserSession<T>> = sessionData

    override fun signIn(userData: T, token: String) {
        // apply writes to disk asynchronously, while the in-memory preferences change at once.
        preferences.edit().putString(TOKEN, token).putString(USER_DATA, gson.toJson(userData)).apply()
        publish(UserSession.OnSignedIn(userData, token))
    }

    override fun signOut() {
        preferences.edit().remove(TOKEN).remove(USER_DATA).apply()
        publish(UserSession.OnSignedOut)
    }

    private fun publish(session: UserSession<T>) {
        userSession = session
        // Sets at once on the main thread and posts otherwise, so the LiveData may lag behind the
        // field.
        if (Looper.myLooper() == Looper.getMainLooper()) sessionData.value = session else sessionData.postValue(session)
    }

    private fun readSession(): UserSession<T> {
        val token = preferences.getString(TOKEN, null)
        val userData = preferences.getString(USER_DATA, null)?.let { gson.fromJson(it, userDataClass) }
        // A missing or empty token, or missing user data, counts as signed out.
        return if (token.isNullOrEmpty() || userData == null) UserSession.OnSignedOut else UserSession.OnSignedIn(userData, token)
    }

    private companion object {
        const val TOKEN = "token"
        const val USER_DATA = "user_data"
    }
}
