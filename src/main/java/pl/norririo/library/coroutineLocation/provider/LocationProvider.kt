/*
 * Reads device locations through LocationManager and remembers the latest one in a shared cache.
 * getLastLocation takes the newest last-known fix among the enabled providers on the IO
 * dispatcher, while locationUpdates streams fixes as a cold flow. Both write the cache that
 * getLastCachedLocation reads.
 */
package pl.norririo.library.coroutineLocation.provider

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider

/**
 * Volatile, so a fix written on the IO dispatcher or the main looper is seen by readers on other
 * threads.
 */
@Volatile
private var cachedLocation: Location? = null

fun getLastCachedLocation(): Location? = cachedLocation

suspend fun getLastLocation(context: Context): Location? = withContext(DispatcherProvider.IO) {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val location = try {
        // Keeps the fix with the largest time: a GPS fix at time 1000 and a network fix at 2000
        // give the network fix. No permission gives null.
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    } catch (denied: SecurityException) {
        null
    }
    // A null result leaves the earlier cached fix in place.
    location?.also { cachedLocation = it }
}

// Each new location of the enabled providers, until the collector stops.
fun locationUpdates(context: Context): Flow<Location> = callbackFlow {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val listener = LocationListener { location -> trySend(location.also { cachedLocation = it }) }
    try {
        // A zero interval and zero distance ask for every fix, and callbacks arrive on the main
        // looper.
        manager.getProviders(true).forEach { manager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
    } catch (denied: SecurityException) {
        // No permission: no updates.
    }
    // Holds the flow open until the collector cancels, then unregisters the listener.
    awaitClose { manager.removeUpdates(listener) }
}
