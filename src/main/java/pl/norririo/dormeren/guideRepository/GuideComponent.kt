/*
 * Plugs the guide into the application framework and adds no Koin modules. It stores the
 * Application when the database manager is created, and its service task provider later uses that
 * stored Application to offer one content sync task for the CONTENT database.
 */
package pl.norririo.dormeren.guideRepository

import android.app.Application
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_dormeren_framework.component.ApplicationComponent
import pl.norririo.framework.core_dormeren_framework.database.DormerenDatabase
import pl.norririo.framework.core_dormeren_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_dormeren_framework.tasks.CoreDormerenServiceTaskProvider
import pl.norririo.framework.dormeren_database.sync.ContentSyncTask

object GuideComponent : ApplicationComponent {

    override val modules: List<Module> = emptyList()

    /**
     * Null until onDatabaseManagerCreation runs; until then the provider produces no tasks.
     */
    private var application: Application? = null

    override fun onDatabaseManagerCreation(application: Application, baseUrl: String) {
        this.application = application
    }

    override fun getServiceTaskProvider(synchronizationPreferences: SynchronizationPreferences) =
        object : CoreDormerenServiceTaskProvider(synchronizationPreferences) {
            // A database other than CONTENT, or a call made before the application is stored,
            // gives an empty list.
            override fun getServiceTasksForDatabase(database: DormerenDatabase): List<Pair<ServiceTask, Int>> =
                application?.takeIf { database == DormerenDatabase.CONTENT }
                    ?.let { listOf(ContentSyncTask(it) to 0) }.orEmpty()
        }
}
