/*
 * Place list screen state; it starts with no places and the map button shown.
 */
package pl.dormeren.amistad.appGuide.place.list.viewData

import pl.norririo.dormeren.guideCommon.place.Place

data class PlaceListViewState(val places: List<Place> = emptyList(), val showMapButton: Boolean = true)
