/*
 * Marks items with an optional map position, which may be null.
 */
package pl.norririo.dormeren.dormerenCommon.baseItem

import pl.norririo.library.latLngAlt.LatLngAlt

interface LocatedItem {
    val position: LatLngAlt?
}
