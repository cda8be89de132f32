/*
 * Adapts a trip place to a map POI numbered from one, so index 0 with name Castle gives the title
 * "1. Castle"; the snippet is always null.
 */
package pl.dormeren.amistad.appGuide.trip.detail.map

import library.admistad.pl.map_library.Poi.MapPoi
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.library.latLngAlt.LatLngAlt

data class IndexedPoi(val index: Int, val item: Place) : MapPoi {
    override val position: LatLngAlt get() = item.position
    override val title: String get() = "${index + 1}. ${item.name}"
    override val snippet: String? get() = null
}
