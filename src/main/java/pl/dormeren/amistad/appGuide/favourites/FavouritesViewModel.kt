/*
 * Loads the user's favourite places, trips or events and folds each load's outcome into a single
 * view state. Each load call first posts Loading, then launches a coroutine in which the matching
 * loader, asked only for ItemModifier.Favourites, passes its list to an on-loaded callback that
 * posts a result. scanMap combines each posted result with the previous state through toViewState,
 * and stateData republishes that state debounced by 20 ms. Adding and removing favourites are
 * delegated to the FavouritesWidgetModel built from the same repository.
 */
package pl.dormeren.amistad.appGuide.favourites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.debounce
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.dormeren.guideCommon.event.Event
import pl.norririo.dormeren.guideCommon.event.repository.EventRepository
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.guideCommon.place.repository.PlaceRepository
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.dormeren.guideCommon.trip.repository.TripRepository
import pl.norririo.dormeren.dormerenCommon.favourites.FavouritesRepository
import pl.dormeren.amistad.appGuide.favourites.viewData.FavouritesListViewResult
import pl.dormeren.amistad.appGuide.favourites.viewData.FavouritesListViewState
import pl.dormeren.amistad.appGuide.favourites.widget.FavouritesWidgetModel
import pl.dormeren.amistad.appGuide.place.loader.DefaultEventLoader
import pl.dormeren.amistad.appGuide.place.loader.DefaultPlaceLoader
import pl.dormeren.amistad.appGuide.place.loader.DefaultTripLoader
import kotlin.time.Duration.Companion.milliseconds

class FavouritesViewModel(
    private val favouritesRepository: FavouritesRepository,
    placeRepository: PlaceRepository,
    tripRepository: TripRepository,
    eventRepository: EventRepository
) : BaseCoroutineViewModel() {

    /**
     * Built with this view model and the favourites repository; addToFavourites and
     * removeFromFavourites forward to it.
     */
    val favouritesWidgetModel = FavouritesWidgetModel(favouritesRepository, this)

    private var mutableStateData = MediatorLiveData<FavouritesListViewState>()
    /**
     * Observers see the reduced state only after 20 ms without a newer value, so a Loading quickly
     * followed by a loaded result may reach them only as the loaded state.
     */
    val stateData: LiveData<FavouritesListViewState> = mutableStateData.debounce(this, 20L.milliseconds)

    private var mutableResultData = MutableLiveData<FavouritesListViewResult>()

    private val functionBlock = LoggingFunctionBlock()

    init {
        // Starting from a default FavouritesListViewState, each value posted to mutableResultData
        // is combined with the last state to produce the next one.
        mutableStateData.scanMap(FavouritesListViewState(), mutableResultData, ::mapResultToState)
    }

    /**
     * Each loader gets a suspend callback that wraps its loaded list in a result for the state
     * reducer.
     */
    private val placeLoader = DefaultPlaceLoader(placeRepository, ::onPlacesLoaded)
    private val tripLoader = DefaultTripLoader(tripRepository, ::onTripsLoaded)
    private val eventLoader = DefaultEventLoader(eventRepository, ::onEventsLoaded)

    private fun mapResultToState(
        lastState: FavouritesListViewState,
        result: FavouritesListViewResult
    ): FavouritesListViewState {
        // How each result changes the prior state is decided by the result type itself; this only
        // adapts the signature scanMap expects.
        return result.toViewState(lastState)
    }

    private suspend fun onPlacesLoaded(places: List<Place>) {
        mutableResultData.changeValue(FavouritesListViewResult.PlacesLoaded(places))
    }

    private suspend fun onTripsLoaded(trips: List<Trip>) {
        mutableResultData.changeValue(FavouritesListViewResult.TripsLoaded(trips))
    }

    private suspend fun onEventsLoaded(events: List<Event>) {
        mutableResultData.changeValue(FavouritesListViewResult.EventsLoaded(events))
    }

    fun loadInitial() {
        // Keyed by the "loadInitial" name, so only the first call through this function block
        // loads places; later calls skip it.
        functionBlock.executeOnce("loadInitial") {
            loadPlaces()
        }
    }

    fun loadTrips() {
        // Set synchronously before the coroutine starts, so the state goes to loading before any
        // trips can arrive.
        mutableResultData.value = FavouritesListViewResult.Loading
        launch {
            // Requests only favourited trips; the list comes back through onTripsLoaded.
            tripLoader.loadTrips(
                listOf(
                    ItemModifier.Favourites
                )
            )
        }
    }

    fun loadPlaces() {
        // Same pattern as loadTrips: Loading first, then the favourited places arrive via
        // onPlacesLoaded.
        mutableResultData.value = FavouritesListViewResult.Loading
        launch {
            placeLoader.loadPlaces(
                listOf(
                    ItemModifier.Favourites
                )
            )
        }
    }

    fun loadEvents() {
        // Loading is posted before launching; favourited events then arrive through
        // onEventsLoaded.
        mutableResultData.value = FavouritesListViewResult.Loading
        launch {
            eventLoader.loadEvents(
                listOf(
                    ItemModifier.Favourites
                )
            )
        }
    }

    /**
     * Delegates to favouritesWidgetModel; this method itself does not reload any of the loaded
     * lists.
     */
    fun addToFavourites(itemId: ItemId) {
        favouritesWidgetModel.addToFavourites(itemId)
    }

    fun removeFromFavourites(itemId: ItemId) {
        favouritesWidgetModel.removeFromFavourites(itemId)
    }
}
