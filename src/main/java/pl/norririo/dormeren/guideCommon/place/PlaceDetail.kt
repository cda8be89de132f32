/*
 * Bundles a place with its description, related trips, multimedia and contact fields behind the
 * ItemDetail contract.
 */
package pl.norririo.dormeren.guideCommon.place

import pl.norririo.dormeren.dormerenCommon.baseItem.HtmlDescription
import pl.norririo.dormeren.guideCommon.item.ItemDetail
import pl.norririo.dormeren.guideCommon.multimedia.ItemMultimedia
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.library.latLngAlt.LatLngAlt

data class PlaceDetail(
    val place: Place,
    val description: HtmlDescription,
    val relatedTrips: List<Trip>,
    val multimedia: List<ItemMultimedia>,
    override val email: String?,
    override val phone: String?,
    override val www: String?
) : ItemDetail {
    /**
     * Delegates to the wrapped place, so the position is not stored twice and is never null here.
     */
    override val position: LatLngAlt get() = place.position
}
