package pl.norririo.library.appReviewUiLibrary.initialization

import org.koin.core.module.Module
import org.koin.dsl.module

/** The stand-in review service shows no review prompt, so there is nothing to provide. */
object AppReviewUiModule {
    operator fun invoke(): Module = module { }
}
