/*
 * Runs each keyed block at most once per instance, logging every call.
 */
package pl.norririo.library.mvvm.architecture.functionBlock

open class LoggingFunctionBlock(private val logger: FunctionBlockScopeLogger = FunctionBlockScopeLogger()) {

    protected val executedKeys = mutableSetOf<String>()

    fun executeOnce(key: String, block: () -> Unit) {
        // The key is recorded before the block runs, so a block that throws is not run again for
        // that key.
        val first = executedKeys.add(key)
        logger.log(key, first)
        if (first) block()
    }
}
