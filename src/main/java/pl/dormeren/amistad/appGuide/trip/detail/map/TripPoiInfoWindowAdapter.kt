/*
 * Info window adapter for trip markers that returns no snippet for any marker.
 */
package pl.dormeren.amistad.appGuide.trip.detail.map

import android.content.Context
import com.google.android.gms.maps.model.Marker
import pl.dormeren.amistad.appMap.poi.PoiInfoWindowAdapter

class TripPoiInfoWindowAdapter(context: Context) : PoiInfoWindowAdapter(context) {
    override fun snippetOf(marker: Marker): String? = null
}
