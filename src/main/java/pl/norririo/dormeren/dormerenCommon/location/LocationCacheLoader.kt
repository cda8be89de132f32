/*
 * Requests the last device location in the background, but only when getLastCachedLocation returns
 * null; the call returns at once, and the GlobalScope coroutine is not tied to any screen's
 * lifecycle.
 */
package pl.norririo.dormeren.dormerenCommon.location

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.provider.getLastLocation

object LocationCacheLoader {

    fun loadIfNotCached() {
        if (getLastCachedLocation() != null) return
        GlobalScope.launch { getLastLocation(DormerenApplication.instance) }
    }
}
