package pl.norririo.library.coroutineLocation.provider

import android.content.Context
import android.location.Location
import android.location.LocationManager
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider

@Volatile
private var cachedLocation: Location? = null

fun getLastCachedLocation(): Location? = cachedLocation

suspend fun getLastLocation(context: Context): Location? = withContext(DispatcherProvider.IO) {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val location = try {
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    } catch (denied: SecurityException) {
        null
    }
    location?.also { cachedLocation = it }
}
