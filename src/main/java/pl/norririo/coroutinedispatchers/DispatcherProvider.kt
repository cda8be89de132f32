/*
 * Exposes the IO dispatcher as a replaceable var that starts as Dispatchers.IO and is read at each
 * use.
 */
package pl.norririo.coroutinedispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherProvider {
    var IO: CoroutineDispatcher = Dispatchers.IO
}
