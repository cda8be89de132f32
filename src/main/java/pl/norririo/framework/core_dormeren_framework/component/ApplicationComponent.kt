/*
 * The hooks a feature component implements to take part in app start-up. It must supply its Koin
 * modules. Every other hook has a default that does nothing or returns null, so a component
 * overrides only the hooks it needs: global listeners, database manager and database creation,
 * service tasks and start tasks.
 */
package pl.norririo.framework.core_dormeren_framework.component

import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import pl.norririo.framework.core_dormeren_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_dormeren_framework.tasks.CoreDormerenServiceTaskProvider

interface ApplicationComponent {

    val modules: List<Module>

    fun initializeGlobalListeners(scope: CoroutineScope) {}

    fun onDatabaseManagerCreation(application: Application, baseUrl: String) {}

    suspend fun onDatabaseCreation() {}

    fun getServiceTaskProvider(
        synchronizationPreferences: SynchronizationPreferences
    ): CoreDormerenServiceTaskProvider? = null

    suspend fun initStartTasks(bundle: Bundle?) {}
}
