package pl.norririo.library.coroutineLocation.provider

import android.location.Location

/** The same as [getLastCachedLocation]; kept in its own file, as their JVM names are equal. */
val lastCachedLocation: Location?
    get() = getLastCachedLocation()
