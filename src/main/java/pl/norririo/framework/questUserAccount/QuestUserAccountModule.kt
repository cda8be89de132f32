/*
 * Koin module for the quest user account. It registers a UserAccount of QuestUserData backed by
 * SharedPreferences under "quest_user_account", one UserAccountNetworking and one QuestSaver, each
 * a singleton resolved from the graph. Each invocation builds a new module.
 */
package pl.norririo.framework.questUserAccount

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.library.userAccountLibrary.SharedPreferencesUserAccount
import pl.norririo.library.userAccountLibrary.UserAccount

object QuestUserAccountModule {

    operator fun invoke() = module {
        single<UserAccount<QuestUserData>> {
            SharedPreferencesUserAccount(androidContext(), QuestUserData::class.java, "quest_user_account")
        }
        single { UserAccountNetworking(get()) }
        single { QuestSaver(get(), get(), get()) }
    }
}
