package pl.norririo.dormeren.dormerenCommon.language

import kotlinx.coroutines.CoroutineScope
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger

/**
 * Runs a block once per key for the owner [scope], on the calling thread, and once more after the
 * app's language changed, so loaded content is read again in the new language.
 */
class LanguageFunctionBlock(
    @Suppress("unused") private val scope: CoroutineScope,
    private val logger: FunctionBlockScopeLogger
) {
    private val languageByKey = mutableMapOf<String, String>()

    fun executeOnce(key: String, block: () -> Unit) {
        val language = LanguageManager.getCurrentLocale().language
        val run = languageByKey.put(key, language) != language
        logger.log(key, run)
        if (run) block()
    }
}
