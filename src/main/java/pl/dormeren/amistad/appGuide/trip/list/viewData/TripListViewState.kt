/*
 * Trip list screen state; it starts with no trips and the map button shown.
 */
package pl.dormeren.amistad.appGuide.trip.list.viewData

import pl.norririo.dormeren.guideCommon.trip.Trip

data class TripListViewState(val trips: List<Trip> = emptyList(), val showMapButton: Boolean = true)
