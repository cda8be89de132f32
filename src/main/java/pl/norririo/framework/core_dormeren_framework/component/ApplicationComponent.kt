package pl.norririo.framework.core_dormeren_framework.component

import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import pl.norririo.framework.core_dormeren_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_dormeren_framework.tasks.CoreDormerenServiceTaskProvider

/** A feature plugged into the application: its Koin modules, start-up work and service tasks. */
interface ApplicationComponent {

    val modules: List<Module>

    /** Runs before Koin starts, so it must not resolve anything from Koin. */
    fun initializeGlobalListeners(scope: CoroutineScope) {}

    fun onDatabaseManagerCreation(application: Application, baseUrl: String) {}

    suspend fun onDatabaseCreation() {}

    /** Null when the component has no service tasks. */
    fun getServiceTaskProvider(
        synchronizationPreferences: SynchronizationPreferences
    ): CoreDormerenServiceTaskProvider? = null

    suspend fun initStartTasks(bundle: Bundle?) {}
}
