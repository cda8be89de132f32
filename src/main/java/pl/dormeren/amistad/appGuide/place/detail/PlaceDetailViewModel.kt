/*
 * Loads one place's detail into a view state and sends one-shot effects, such as opening the
 * cumulative map. loadPlace first publishes a loading state, then a coroutine in this view model's
 * scope replaces it with success or error. The favourites widget model runs in that same scope.
 * Distance from the user comes from the last cached location, so it stays null when no location is
 * cached.
 */
package pl.dormeren.amistad.appGuide.place.detail

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.dormeren.amistad.appGuide.favourites.widget.FavouritesWidgetModel
import pl.dormeren.amistad.appGuide.place.detail.viewData.PlaceDetailViewEffect
import pl.dormeren.amistad.appGuide.place.detail.viewData.PlaceDetailViewState
import pl.norririo.dormeren.dormerenCommon.favourites.FavouritesRepository
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.guideCommon.place.repository.PlaceRepository
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.ViewEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.units.distance.Distance

class PlaceDetailViewModel(
    private val placeRepository: PlaceRepository,
    favouritesRepository: FavouritesRepository
) : BaseCoroutineViewModel() {

    /**
     * Passing this as owner gives the widget model this view model's coroutine scope and lifetime.
     */
    private val favouritesWidgetModel = FavouritesWidgetModel(favouritesRepository, this)

    private val mutableStateData = MutableLiveData<PlaceDetailViewState>()
    val stateData: LiveData<PlaceDetailViewState> = mutableStateData

    private val mutableEffectData = MutableLiveData<ViewEvent<PlaceDetailViewEffect>>()
    val effectData: LiveData<ViewEvent<PlaceDetailViewEffect>> = mutableEffectData

    fun getFavouritesWidgetModel() = favouritesWidgetModel

    fun loadPlace(itemId: ItemId) {
        // Resets to the default loading state only when a different place is asked for; on the
        // first call the old id is null, so it always resets, while reloading the same place keeps
        // the shown detail until the new result lands.
        if (mutableStateData.value?.placeDetail?.place?.id != itemId) mutableStateData.value = PlaceDetailViewState()
        launch {
            val detail = placeRepository.findPlaceDetail(itemId)
            // A null detail gives an error state; otherwise success, with related trips shown only
            // when that list is non-empty and multimedia flagged for reload.
            mutableStateData.value = if (detail == null) PlaceDetailViewState(showError = true, showLoading = false)
            else PlaceDetailViewState(
                detail, showSuccess = true, showLoading = false,
                showRelatedTrips = detail.relatedTrips.isNotEmpty(),
                reloadMultimedia = true,
                distanceFromUser = getLastCachedLocation()?.distanceTo(detail.place.position)
            )
        }
    }

    fun navigateToCumulativeMap(itemId: ItemId) {
        // Frames only this one place on the cumulative map, at zoom 15 with no padding and no
        // animation.
        val policy = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToPois(padding = 0, zoom = 15.0, animated = false),
            CumulativeMapLoadPolicy.Places(ItemModifier.Items(listOf(itemId)))
        )
        mutableEffectData.value = ViewEvent(PlaceDetailViewEffect.OpenCumulativeMap(policy))
    }

    /**
     * Straight-line distance from Location.distanceBetween, which writes metres into the first
     * slot of the array; that value is passed on to Distance.
     */
    private fun Location.distanceTo(position: LatLngAlt): Distance {
        val result = FloatArray(1)
        Location.distanceBetween(latitude, longitude, position.latitude, position.longitude, result)
        return Distance(result[0].toDouble())
    }
}
