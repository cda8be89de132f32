/*
 * Defines the one-off effects the cumulative map screen can emit: camera moves, a bare map click,
 * the trips hit by a click, a chosen trip's route and chosen navigation endpoints.
 */
package pl.dormeren.amistad.trailNetworkMap.cumulative.map.viewData

import pl.norririo.dormeren.coretreespotbridge.map.MapSegment
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

sealed class CumulativeMapViewEffect {
    class MoveToPosition(val cameraPositionUpdate: CameraPositionUpdate) : CumulativeMapViewEffect()

    object ClickedInMap : CumulativeMapViewEffect()

    class ShowClickedTrips(val trips: List<Trip>) : CumulativeMapViewEffect()

    class OnTripSelected(val mapRoute: MapRoute) : CumulativeMapViewEffect()

    class OnNavigationStartPointSelected(val position: LatLngAlt) : CumulativeMapViewEffect()

    class OnNavigationEndPointSelected(val position: LatLngAlt) : CumulativeMapViewEffect()

    /**
     * MapRoute is nested here but does not extend the sealed class, so it is only a payload for
     * OnTripSelected and cannot be emitted on its own.
     */
    class MapRoute(val segments: List<MapSegment>)
}
