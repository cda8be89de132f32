/*
 * Holds a snapshot of what the cumulative map shows; every field defaults to empty or null, so
 * CumulativeMapViewState() is the blank state and changes are made with copy.
 */
package pl.dormeren.amistad.trailNetworkMap.cumulative.map.viewData

import pl.dormeren.amistad.appMap.poi.Poi
import pl.norririo.dormeren.guideCommon.segment.StylableSegment
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.library.latLngAlt.LatLngAlt

data class CumulativeMapViewState(
    val pois: List<Poi> = emptyList(),
    val eventPois: List<Poi> = emptyList(),
    val trips: List<Trip> = emptyList(),
    val segments: List<StylableSegment> = emptyList(),
    val selectedTrip: Trip? = null,
    val navigationStartPoint: LatLngAlt? = null,
    val navigationEndPoint: LatLngAlt? = null
)
