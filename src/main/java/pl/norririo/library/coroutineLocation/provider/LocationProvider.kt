package pl.norririo.library.coroutineLocation.provider

import android.content.Context
import android.location.Location
import android.location.LocationManager
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider

@Volatile
private var cachedLocation: Location? = null

/** The location cached by the last [getLastLocation]; no fix is requested. */
fun getLastCachedLocation(): Location? = cachedLocation

/**
 * The newest last-known location of the device's providers, kept for [getLastCachedLocation];
 * null, and the cache kept, without a location or without the location permission.
 */
suspend fun getLastLocation(context: Context): Location? = withContext(DispatcherProvider.IO) {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val location = try {
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    } catch (denied: SecurityException) {
        null
    }
    location?.also { cachedLocation = it }
}
