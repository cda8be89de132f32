/*
 * Trip map page state: the trace as map segments and the places along the trip.
 */
package pl.dormeren.amistad.appGuide.trip.detail.map.viewData

import pl.norririo.dormeren.coretreespotbridge.map.MapSegment
import pl.norririo.dormeren.guideCommon.place.Place

data class TripMapViewState(val tripTrace: List<MapSegment>, val tripPlaces: List<Place>)
