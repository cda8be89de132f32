/*
 * Registers the quest feature with the application: it supplies the quest, common quest and quest
 * user-account dependency modules and builds the service task provider from the given
 * synchronization preferences.
 */
package pl.norririo.dormeren.appQuest.moduleConfiguration

import org.koin.core.module.Module
import pl.norririo.framework.core_dormeren_framework.component.ApplicationComponent
import pl.norririo.framework.core_dormeren_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.questUserAccount.QuestUserAccountModule
import pl.norririo.dormeren.questCommon.QuestCommonModule
import pl.dormeren.amistad.appQuest.moduleConfiguration.QuestSerivceTaskProvider

object QuestComponent : ApplicationComponent {

    // Fresh modules on each read: every application start loads its own.
    override val modules: List<Module> get() = listOf(QuestModule(), QuestCommonModule(), QuestUserAccountModule())

    /**
     * A new provider is created on each call.
     */
    override fun getServiceTaskProvider(synchronizationPreferences: SynchronizationPreferences) =
        QuestSerivceTaskProvider(synchronizationPreferences)
}
