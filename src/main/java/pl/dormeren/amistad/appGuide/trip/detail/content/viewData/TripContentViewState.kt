/*
 * Snapshot of the trip description page; each field defaults to null or an empty list, and
 * TripContentViewModel fills all of them from one trip detail.
 */
package pl.dormeren.amistad.appGuide.trip.detail.content.viewData

import pl.norririo.dormeren.dormerenCommon.baseItem.HtmlDescription
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance

data class TripContentViewState(
    val trip: Trip? = null,
    val distanceFromUser: Distance? = null,
    val description: HtmlDescription? = null,
    val photos: List<Photo> = emptyList(),
    val places: List<Place> = emptyList()
)
