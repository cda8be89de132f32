/*
 * Base supplier of service tasks, grouped by kind of offline content, with each task paired with
 * an Int. Every method here returns an empty list, so a subclass overrides the groups it supplies.
 */
package pl.norririo.framework.core_dormeren_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_dormeren_framework.database.DormerenDatabase
import pl.norririo.framework.core_dormeren_framework.settings.cache.SynchronizationPreferences

open class CoreDormerenServiceTaskProvider(
    @Suppress("UNUSED_PARAMETER") synchronizationPreferences: SynchronizationPreferences
) {

    /**
     * Empty here. An override decides which tasks the given database gets.
     */
    open fun getServiceTasksForDatabase(database: DormerenDatabase): List<Pair<ServiceTask, Int>> = emptyList()

    open fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>> = emptyList()

    open fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>> = emptyList()

    open fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>> = emptyList()

    open fun getPanoramasTasks(): List<Pair<ServiceTask, Int>> = emptyList()

    open fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>> = emptyList()
}
