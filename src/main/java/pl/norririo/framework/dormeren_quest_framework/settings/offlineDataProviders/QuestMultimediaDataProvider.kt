/*
 * Offline-data provider for quest multimedia. It gives the synchronisation system one
 * QuestMultimediaTask, paired with the number 10, only when the user has enabled this provider in
 * the synchronisation preferences; otherwise it contributes no tasks.
 */
package pl.norririo.framework.dormeren_quest_framework.settings.offlineDataProviders

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_dormeren_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_dormeren_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.dormeren_quest_framework.R

class QuestMultimediaDataProvider : OfflineDataProvider {

    override val key = "quest_multimedia"

    override val titleResId = R.string.qf_quest_multimedia

    fun getQuestMultimediaTasks(synchronizationPreferences: SynchronizationPreferences): List<Pair<ServiceTask, Int>> =
        if (synchronizationPreferences.isEnabled(this)) listOf(QuestMultimediaTask() to 10) else emptyList()
}
