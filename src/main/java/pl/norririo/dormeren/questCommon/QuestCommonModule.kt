/*
 * Registers the quest repositories and send-game preferences as Koin singletons. bind and binds
 * expose each SQL repository under its interfaces, so a lookup by the concrete class or by an
 * interface gets the same instance.
 */
package pl.norririo.dormeren.questCommon

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import pl.norririo.dormeren.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.dormeren.questCommon.quest.repository.QuestRepository
import pl.norririo.dormeren.questCommon.quest.repository.SqlQuestRepository
import pl.norririo.dormeren.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.dormeren.questCommon.questGame.repository.SqlQuestGameRepository
import pl.norririo.dormeren.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.dormeren.questCommon.questLevel.repository.SqlQuestLevelRepository
import pl.norririo.dormeren.questCommon.sendGame.SendQuestGamePreferences
import pl.norririo.dormeren.questCommon.sendGame.SendQuestPreferences
import pl.norririo.dormeren.questCommon.sendGame.SendQuestSharedPreferences

object QuestCommonModule {

    operator fun invoke() = module {
        // The SharedPreferences-backed implementation answers every SendQuestGamePreferences
        // lookup.
        single<SendQuestGamePreferences> { SendQuestSharedPreferences(androidContext()) }
        // Resolves both preference types from the container; SendQuestGamePreferences comes from
        // the binding just above.
        single { SqlQuestGameRepository(androidContext(), get<SendQuestPreferences>(), get<SendQuestGamePreferences>()) } bind
            QuestGameRepository::class
        // One instance serves both QuestRepository and QuestDetailRepository; its second argument
        // is resolved by type from the container.
        single { SqlQuestRepository(androidContext(), get()) } binds
            arrayOf(QuestRepository::class, QuestDetailRepository::class)
        single { SqlQuestLevelRepository(androidContext()) } bind QuestLevelRepository::class
    }
}
