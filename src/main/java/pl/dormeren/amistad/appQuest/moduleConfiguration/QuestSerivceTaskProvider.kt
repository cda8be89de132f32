/*
 * Supplies the quest module's background service tasks. For the CONTENT database it returns the
 * quest and quiz sending tasks, each paired with the Int value 20 or 21 that the base provider's
 * list type carries. Every other database gets no tasks. Multimedia tasks come from
 * QuestMultimediaDataProvider, built with the same synchronization preferences.
 */
package pl.dormeren.amistad.appQuest.moduleConfiguration

import android.os.Bundle
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_dormeren_framework.database.DormerenDatabase
import pl.norririo.framework.core_dormeren_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_dormeren_framework.tasks.CoreDormerenServiceTaskProvider
import pl.norririo.framework.dormeren_quest_framework.settings.offlineDataProviders.QuestMultimediaDataProvider
import pl.norririo.framework.questUserAccount.sendGame.SendQuestsTask
import pl.norririo.framework.questUserAccount.sendGame.SendQuizzesTask

class QuestSerivceTaskProvider(
    private val synchronizationPreferences: SynchronizationPreferences
) : CoreDormerenServiceTaskProvider(synchronizationPreferences) {

    override fun getServiceTasksForDatabase(database: DormerenDatabase): List<Pair<ServiceTask, Int>> =
        if (database == DormerenDatabase.CONTENT) listOf(SendQuestsTask(Bundle()) to 20, SendQuizzesTask(Bundle()) to 21)
        else emptyList()

    override fun getQuestMultimediaTasks() =
        QuestMultimediaDataProvider().getQuestMultimediaTasks(synchronizationPreferences)
}
