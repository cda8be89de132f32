/*
 * Contract for an item's contact fields and position, each nullable.
 */
package pl.norririo.dormeren.guideCommon.item

import pl.norririo.library.latLngAlt.LatLngAlt

interface ItemDetail {
    val email: String?
    val phone: String?
    val www: String?
    val position: LatLngAlt?
}
