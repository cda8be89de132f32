package pl.norririo.dormeren.dormerenCommon.location

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.provider.getLastLocation

/** Fills the last-location cache the lists read distances from. */
object LocationCacheLoader {

    /** Returns at once; the lookup runs in the background and only when nothing is cached yet. */
    fun loadIfNotCached() {
        if (getLastCachedLocation() != null) return
        GlobalScope.launch { getLastLocation(DormerenApplication.instance) }
    }
}
