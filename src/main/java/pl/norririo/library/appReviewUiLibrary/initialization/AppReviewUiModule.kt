/*
 * Empty Koin module; invoking it registers nothing.
 */
package pl.norririo.library.appReviewUiLibrary.initialization

import org.koin.core.module.Module
import org.koin.dsl.module

object AppReviewUiModule {
    operator fun invoke(): Module = module { }
}
