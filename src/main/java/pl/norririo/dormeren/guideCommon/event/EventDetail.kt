/*
 * Holds an event's full detail: the event, its HTML description, related places, multimedia and
 * nullable contact fields; position is read from the event on every access, so it always matches
 * event.position.
 */
package pl.norririo.dormeren.guideCommon.event

import pl.norririo.dormeren.dormerenCommon.baseItem.HtmlDescription
import pl.norririo.dormeren.guideCommon.item.ItemDetail
import pl.norririo.dormeren.guideCommon.multimedia.ItemMultimedia
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.library.latLngAlt.LatLngAlt

data class EventDetail(
    val event: Event,
    val description: HtmlDescription,
    val relatedPlaces: List<Place>,
    val multimedia: List<ItemMultimedia>,
    override val email: String?,
    override val phone: String?,
    override val www: String?
) : ItemDetail {
    override val position: LatLngAlt? get() = event.position
}
