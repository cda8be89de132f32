/*
 * Empty Koin module; invoking it registers nothing.
 */
package pl.norririo.framework.user_suggestions

import org.koin.core.module.Module
import org.koin.dsl.module

object UserSuggestionsModule {
    operator fun invoke(): Module = module { }
}
