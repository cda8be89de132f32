package pl.norririo.coroutinedispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherProvider {
    /** Background work; a var so a test can run it on another dispatcher. */
    var IO: CoroutineDispatcher = Dispatchers.IO
}
