/*
 * Favourites screen state, holding one list for each type and the type currently shown. The
 * defaults mean loading with places selected.
 */
package pl.dormeren.amistad.appGuide.favourites.viewData

import pl.dormeren.amistad.appGuide.favourites.FavouritesSettings
import pl.norririo.dormeren.guideCommon.event.Event
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.guideCommon.trip.Trip

data class FavouritesListViewState(
    val showEmpty: Boolean = false,
    val showSuccess: Boolean = false,
    val showLoading: Boolean = true,
    val type: FavouritesSettings.FavouriteType = FavouritesSettings.FavouriteType.PLACE,
    val places: List<Place> = emptyList(),
    val events: List<Event> = emptyList(),
    val trips: List<Trip> = emptyList()
)
