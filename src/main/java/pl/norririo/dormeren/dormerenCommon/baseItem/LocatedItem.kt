package pl.norririo.dormeren.dormerenCommon.baseItem

import pl.norririo.library.latLngAlt.LatLngAlt

/** An item with a place on the map, null when it has none (read by [loadLocation]). */
interface LocatedItem {
    val position: LatLngAlt?
}
