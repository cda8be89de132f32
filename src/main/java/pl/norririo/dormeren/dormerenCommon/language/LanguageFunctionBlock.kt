/*
 * Runs a block once per key for each app language: executeOnce runs it again only when the current
 * language differs from the one last recorded for that key.
 */
package pl.norririo.dormeren.dormerenCommon.language

import kotlinx.coroutines.CoroutineScope
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger

class LanguageFunctionBlock(
    @Suppress("unused") private val scope: CoroutineScope,
    private val logger: FunctionBlockScopeLogger
) {
    private val languageByKey = mutableMapOf<String, String>()

    fun executeOnce(key: String, block: () -> Unit) {
        val language = LanguageManager.getCurrentLocale().language
        // put returns the previous language, which is null for a new key, so the first call always
        // runs; with the same language twice the second call is skipped, and after a language
        // change it runs again.
        val run = languageByKey.put(key, language) != language
        logger.log(key, run)
        if (run) block()
    }
}
