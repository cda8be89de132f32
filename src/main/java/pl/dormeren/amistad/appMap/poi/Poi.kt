/*
 * Adapts an item to the map library's point type. The item's name becomes the title. The snippet
 * is the city for a Place, the address for an Event, and nothing for any other item.
 */
package pl.dormeren.amistad.appMap.poi

import library.admistad.pl.map_library.Poi.MapPoi
import pl.norririo.dormeren.guideCommon.event.Event
import pl.norririo.dormeren.guideCommon.item.BaseItem
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.library.latLngAlt.LatLngAlt

data class Poi(val item: BaseItem, override val position: LatLngAlt) : MapPoi {
    override val title: String get() = item.name
    override val snippet: String?
        get() = when (item) {
            is Place -> item.cityName
            is Event -> item.address
            else -> null
        }?.takeIf { it.isNotEmpty() }
}
