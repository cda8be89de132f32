/*
 * Converts between LatLngAlt, map LatLng and Android Location. LatLng has no altitude, so it is
 * dropped in one direction and not supplied in the other, and a null Location gives null.
 */
package pl.norririo.library.android_utils_library.location

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt

fun LatLngAlt.toGoogleLatLng(): LatLng = LatLng(latitude, longitude)

fun LatLng.toLatLngAlt(): LatLngAlt = LatLngAlt(latitude, longitude)

fun Location?.toLatLng(): LatLngAlt? = this?.let { LatLngAlt(it.latitude, it.longitude, it.altitude) }
