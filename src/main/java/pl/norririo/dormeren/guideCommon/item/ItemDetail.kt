package pl.norririo.dormeren.guideCommon.item

import pl.norririo.library.latLngAlt.LatLngAlt

/** Contact and placement data of a detail screen's info rows; null = the row is not shown. */
interface ItemDetail {
    val email: String?
    val phone: String?
    val www: String?
    val position: LatLngAlt?
}
