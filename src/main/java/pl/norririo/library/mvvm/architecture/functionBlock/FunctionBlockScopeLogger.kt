/*
 * Logs at debug level whether a keyed block ran or was skipped.
 */
package pl.norririo.library.mvvm.architecture.functionBlock

import android.util.Log

class FunctionBlockScopeLogger {
    fun log(key: String, executed: Boolean) {
        Log.d("FunctionBlock", if (executed) "run $key" else "skip $key, already run")
    }
}
