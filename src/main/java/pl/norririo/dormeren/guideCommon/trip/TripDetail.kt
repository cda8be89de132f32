/*
 * Holds what a trip detail is built from: the trip, its description, multimedia, ordered places,
 * trace segments and navigation landmarks.
 */
package pl.norririo.dormeren.guideCommon.trip

import pl.norririo.dormeren.coretreespotbridge.map.MapSegment
import pl.norririo.dormeren.dormerenCommon.baseItem.HtmlDescription
import pl.norririo.dormeren.guideCommon.multimedia.ItemMultimedia
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.library.navigationEngine.landmark.Landmark

data class TripDetail(
    val trip: Trip,
    val description: HtmlDescription,
    val multimedia: List<ItemMultimedia>,
    val places: List<Place>,
    val trace: List<MapSegment>,
    val landmarks: List<Landmark>
)
