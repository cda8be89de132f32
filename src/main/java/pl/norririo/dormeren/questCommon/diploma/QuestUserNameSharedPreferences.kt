/*
 * Keeps the quest user name in private SharedPreferences, reading an empty string until one is
 * saved; writes use apply, which saves asynchronously.
 */
package pl.norririo.dormeren.questCommon.diploma

import android.content.Context

class QuestUserNameSharedPreferences(context: Context) : QuestUserNamePreferences {

    private val preferences = context.getSharedPreferences("quest_user_name", Context.MODE_PRIVATE)

    override var userName: String
        get() = preferences.getString("userName", "")!!
        set(value) = preferences.edit().putString("userName", value).apply()
}
