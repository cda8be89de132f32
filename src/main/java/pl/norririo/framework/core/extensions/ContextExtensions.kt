/*
 * Opens Google Maps directions from the user's position to a destination by viewing a maps URL.
 * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
 */
package pl.norririo.framework.core.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import pl.norririo.library.latLngAlt.LatLngAlt

fun Context.startGoogleMapNavigation(userPosition: LatLngAlt, destination: LatLngAlt) {
    val uri = Uri.parse(
        "https://www.google.com/maps/dir/?api=1" +
            "&origin=${userPosition.latitude},${userPosition.longitude}" +
            "&destination=${destination.latitude},${destination.longitude}"
    )
    startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
