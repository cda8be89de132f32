/*
 * Holds the trip list with its filter modifiers and search query, and reloads through
 * DefaultTripLoader whenever modifiers or query change. The loader calls back onTripsLoaded, which
 * copies the trips into the state. The map-button flag shares that state, so each update copies
 * the current value.
 */
package pl.dormeren.amistad.appGuide.trip.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.dormeren.amistad.appGuide.place.loader.DefaultTripLoader
import pl.dormeren.amistad.appGuide.trip.list.viewData.TripListViewState
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.dormeren.guideCommon.trip.repository.TripRepository
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

class TripListViewModel(tripRepository: TripRepository) : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData(TripListViewState())
    val stateData: LiveData<TripListViewState> = mutableStateData

    private val mutableModifierData = MutableLiveData<List<ItemModifier>>(emptyList())
    val itemModifierData: LiveData<List<ItemModifier>> = mutableModifierData

    /**
     * Gives an empty list when the modifier data holds null.
     */
    val currentModifiers: List<ItemModifier>
        get() = mutableModifierData.value.orEmpty()

    private val loader = DefaultTripLoader(tripRepository, ::onTripsLoaded)
    private var query = ""
    private var loadJob: Job? = null

    /**
     * Unlike PlaceListViewModel.loadAll, this keeps the current modifiers and query instead of
     * clearing the modifiers.
     */
    fun loadAll() = reload()

    fun loadWithModifiers(modifiers: List<ItemModifier>) {
        mutableModifierData.value = modifiers
        reload()
    }

    fun onQuery(query: String) {
        this.query = query
        reload()
    }

    fun hideMapButton() = setMapButton(false)

    fun showMapButton() = setMapButton(true)

    private fun setMapButton(show: Boolean) {
        // The !! holds because the state starts with a default value and is never set to null.
        mutableStateData.value = mutableStateData.value!!.copy(showMapButton = show)
    }

    // A newer request cancels the older, so a slow answer never overwrites a later one.
    private fun reload() {
        loadJob?.cancel()
        loadJob = launch { loader.loadTrips(currentModifiers, query) }
    }

    private fun onTripsLoaded(trips: List<Trip>) {
        mutableStateData.value = mutableStateData.value!!.copy(trips = trips)
    }
}
