package pl.norririo.library.mvvm.architecture.functionBlock

/** Runs a block once per key for the life of this object, on the calling thread. */
open class LoggingFunctionBlock(private val logger: FunctionBlockScopeLogger = FunctionBlockScopeLogger()) {

    /** Keys already run; a subclass may forget them to let the blocks run again. */
    protected val executedKeys = mutableSetOf<String>()

    fun executeOnce(key: String, block: () -> Unit) {
        val first = executedKeys.add(key)
        logger.log(key, first)
        if (first) block()
    }
}
