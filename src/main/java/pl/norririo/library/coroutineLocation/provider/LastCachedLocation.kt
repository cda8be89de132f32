/*
 * Exposes the location last cached by the provider as a read-only property.
 */
package pl.norririo.library.coroutineLocation.provider

import android.location.Location

val lastCachedLocation: Location?
    get() = getLastCachedLocation()
