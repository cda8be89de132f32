/*
 * Picks the map marker image for a point of interest. Event items get the event marker and every
 * other item gets the generic marker. The context parameter is not used.
 */
package pl.dormeren.amistad.appMap.poi

import android.content.Context
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import library.admistad.pl.map_library.Poi.PoiIconFactory
import pl.dormeren.amistad.trailNetworkMap.R
import pl.norririo.dormeren.guideCommon.event.Event

class PoiIconGenerator(@Suppress("UNUSED_PARAMETER") context: Context) : PoiIconFactory<Poi> {
    override fun createIcon(poi: Poi): BitmapDescriptor =
        BitmapDescriptorFactory.fromResource(if (poi.item is Event) R.drawable.map_event_marker else R.drawable.poi_marker)
}
