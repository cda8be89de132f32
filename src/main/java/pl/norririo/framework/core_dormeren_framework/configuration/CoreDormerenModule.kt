/*
 * Builds the Koin module that holds one shared SynchronizationPreferences, created from the
 * Android context the first time it is requested; invoke lets CoreDormerenModule() be called like
 * a function.
 */
package pl.norririo.framework.core_dormeren_framework.configuration

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.framework.core_dormeren_framework.settings.cache.SynchronizationPreferences

object CoreDormerenModule {

    operator fun invoke(): Module = module {
        single { SynchronizationPreferences(androidContext()) }
    }
}
