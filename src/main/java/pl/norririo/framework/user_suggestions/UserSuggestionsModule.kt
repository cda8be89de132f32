package pl.norririo.framework.user_suggestions

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the user-suggestions feature; this app uses none of its parts. */
object UserSuggestionsModule {
    operator fun invoke(): Module = module { }
}
