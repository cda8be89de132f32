/*
 * Provides one shared DormerenServiceTaskProvider to Koin, built from another Koin dependency.
 */
package pl.dormeren.amistad.cieszynskaKraina.service

import org.koin.core.module.Module
import org.koin.dsl.module

object ServiceModule {

    operator fun invoke(): Module = module {
        single { DormerenServiceTaskProvider(get()) }
    }
}
