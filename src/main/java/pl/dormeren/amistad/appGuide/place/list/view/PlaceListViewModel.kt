/*
 * Holds the place list, its filter modifiers and a search query, and reloads places whenever
 * modifiers or query change. Each reload runs DefaultPlaceLoader, which calls back onPlacesLoaded
 * to copy the places into the state. The map-button flag lives in the same state, so both kinds of
 * update copy the current value rather than replacing it.
 */
package pl.dormeren.amistad.appGuide.place.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.dormeren.amistad.appGuide.place.list.viewData.PlaceListViewState
import pl.dormeren.amistad.appGuide.place.loader.DefaultPlaceLoader
import pl.norririo.dormeren.guideCommon.category.repository.CategoryRepository
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.guideCommon.place.repository.PlaceRepository
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

class PlaceListViewModel(
    placeRepository: PlaceRepository,
    private val categoryRepository: CategoryRepository
) : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData(PlaceListViewState())
    val stateData: LiveData<PlaceListViewState> = mutableStateData

    private val mutableModifierData = MutableLiveData<List<ItemModifier>>(emptyList())
    val itemModifierData: LiveData<List<ItemModifier>> = mutableModifierData

    /**
     * The loader hands its result to onPlacesLoaded instead of returning it.
     */
    private val loader = DefaultPlaceLoader(placeRepository, ::onPlacesLoaded)
    private var query = ""
    private var loadJob: Job? = null

    fun loadAll() = loadWithModifiers(emptyList())

    fun loadByCategoryIds(categoryIds: List<Int>) {
        launch {
            // Each category id is expanded to its leaf categories and the results are joined; an
            // empty id list still yields one Category modifier, holding an empty list.
            val leaves = categoryIds.flatMap { categoryRepository.getLeafCategories(it) }
            loadWithModifiers(listOf(ItemModifier.Category(leaves)))
        }
    }

    /**
     * Replaces the modifiers but keeps the current query.
     */
    fun loadWithModifiers(modifiers: List<ItemModifier>) {
        mutableModifierData.value = modifiers
        reload()
    }

    fun onQuery(query: String) {
        this.query = query
        reload()
    }

    fun getCurrentModifiers(): List<ItemModifier> = mutableModifierData.value.orEmpty()

    fun hideMapButton() = setMapButton(false)

    fun showMapButton() = setMapButton(true)

    private fun setMapButton(show: Boolean) {
        // The !! holds because the state starts with a default value and is never set to null.
        mutableStateData.value = mutableStateData.value!!.copy(showMapButton = show)
    }

    // A newer request cancels the older, so a slow answer never overwrites a later one.
    private fun reload() {
        loadJob?.cancel()
        loadJob = launch { loader.loadPlaces(getCurrentModifiers(), query) }
    }

    private fun onPlacesLoaded(places: List<Place>) {
        mutableStateData.value = mutableStateData.value!!.copy(places = places)
    }
}
