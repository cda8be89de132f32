/*
 * Merges the service tasks offered by every component in App.components into single lists, so the
 * core provider runs work contributed by each module. Each method asks every component for its own
 * provider, built from the shared synchronizationPreferences, and calls the matching method on it.
 * flatMap joins the results in component order. A component whose provider is null adds nothing
 * rather than failing.
 */
package pl.dormeren.amistad.cieszynskaKraina.service

import kotlin.Pair

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_dormeren_framework.component.ApplicationComponent
import pl.norririo.framework.core_dormeren_framework.database.DormerenDatabase
import pl.norririo.framework.core_dormeren_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_dormeren_framework.tasks.CoreDormerenServiceTaskProvider
import pl.dormeren.amistad.cieszynskaKraina.App

/**
 * The same synchronizationPreferences go to the superclass and, through this property, to every
 * component's provider.
 */
class DormerenServiceTaskProvider(
    val synchronizationPreferences: SynchronizationPreferences
) : CoreDormerenServiceTaskProvider(synchronizationPreferences) {

    /**
     * The same database goes to every component provider; for example, components yielding 2, 0
     * and 3 tasks give one list of 5, in that order.
     */
    override fun getServiceTasksForDatabase(database: DormerenDatabase): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { appComponent: ApplicationComponent ->
            appComponent.getServiceTaskProvider(synchronizationPreferences)
                ?.getServiceTasksForDatabase(database)
                ?: listOf()
        }
    }

    override fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { appComponent ->
            appComponent.getServiceTaskProvider(synchronizationPreferences)
                ?.getOfflinePhotoTasks().orEmpty()
        }
    }

    override fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { appComponent ->
            appComponent.getServiceTaskProvider(synchronizationPreferences)
                ?.getQuestMultimediaTasks().orEmpty()
        }
    }

    override fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { appComponent ->
            appComponent.getServiceTaskProvider(synchronizationPreferences)
                ?.getAudioGuideMultimediaTasks().orEmpty()
        }
    }

    override fun getPanoramasTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { appComponent ->
            appComponent.getServiceTaskProvider(synchronizationPreferences)
                ?.getPanoramasTasks().orEmpty()
        }
    }

    override fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { appComponent ->
            appComponent.getServiceTaskProvider(synchronizationPreferences)
                ?.getMapOfflineTasks().orEmpty()
        }
    }
}
