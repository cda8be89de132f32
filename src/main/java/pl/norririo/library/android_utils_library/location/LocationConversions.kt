package pl.norririo.library.android_utils_library.location

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt

/** Google Maps has no altitude, so it is dropped. */
fun LatLngAlt.toGoogleLatLng(): LatLng = LatLng(latitude, longitude)

fun LatLng.toLatLngAlt(): LatLngAlt = LatLngAlt(latitude, longitude)

/** Null when there is no location. */
fun Location?.toLatLng(): LatLngAlt? = this?.let { LatLngAlt(it.latitude, it.longitude, it.altitude) }
