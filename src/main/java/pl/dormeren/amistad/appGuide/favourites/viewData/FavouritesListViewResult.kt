/*
 * Results that each move the favourites list state forward from the previous one. Loading raises
 * the loading flag and keeps the lists. Each loaded result stores its list, switches the shown
 * type and sets the flags from whether that list is empty.
 */
package pl.dormeren.amistad.appGuide.favourites.viewData

import pl.dormeren.amistad.appGuide.favourites.FavouritesSettings.FavouriteType
import pl.norririo.dormeren.guideCommon.event.Event
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class FavouritesListViewResult : ViewResult<FavouritesListViewState> {

    object Loading : FavouritesListViewResult() {
        /**
         * Keeps all three lists and changes only the flags.
         */
        override fun toViewState(lastState: FavouritesListViewState) =
            lastState.copy(showLoading = true, showEmpty = false, showSuccess = false)
    }

    class PlacesLoaded(private val places: List<Place>) : FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState) =
            lastState.copy(places = places).loaded(FavouriteType.PLACE, places)
    }

    class TripsLoaded(private val trips: List<Trip>) : FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState) =
            lastState.copy(trips = trips).loaded(FavouriteType.TRIP, trips)
    }

    class EventsLoaded(private val events: List<Event>) : FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState) =
            lastState.copy(events = events).loaded(FavouriteType.EVENT, events)
    }

    /**
     * showEmpty and showSuccess are always opposites for the list just loaded. For example, an
     * empty trip list gives type TRIP, showEmpty true and showSuccess false.
     */
    protected fun FavouritesListViewState.loaded(type: FavouriteType, items: List<Any>) =
        copy(type = type, showLoading = false, showEmpty = items.isEmpty(), showSuccess = items.isNotEmpty())
}
