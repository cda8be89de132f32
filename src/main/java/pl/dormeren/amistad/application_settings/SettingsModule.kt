/*
 * Gives a Koin module with no definitions for the settings feature.
 */
package pl.dormeren.amistad.application_settings

import org.koin.core.module.Module
import org.koin.dsl.module

object SettingsModule {

    operator fun invoke(): Module = module { }
}
