/*
 * Loads a trip's detail for the description page and exposes it as state. A scroll-up effect is
 * sent when a different trip replaces the one shown. The state holds the trip, its distance from
 * the last cached user location, its description, photos and places.
 */
package pl.dormeren.amistad.appGuide.trip.detail.content

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.dormeren.amistad.appGuide.trip.detail.content.viewData.TripContentViewEffect
import pl.dormeren.amistad.appGuide.trip.detail.content.viewData.TripContentViewState
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.multimedia.ItemMultimedia
import pl.norririo.dormeren.guideCommon.multimedia.filterNoRole
import pl.norririo.dormeren.guideCommon.trip.repository.TripRepository
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.ViewEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.units.distance.Distance

class TripContentViewModel(private val tripRepository: TripRepository) : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData<TripContentViewState>()
    val stateData: LiveData<TripContentViewState> = mutableStateData

    private val mutableEffectData = MutableLiveData<ViewEvent<TripContentViewEffect>>()
    val contentViewEffectData: LiveData<ViewEvent<TripContentViewEffect>> = mutableEffectData

    fun loadTrip(itemId: ItemId) {
        launch {
            // A trip that is not found leaves the previous state unchanged and sends no effect.
            val detail = tripRepository.findTripDetail(itemId) ?: return@launch
            // Worked out before the state is replaced, so it compares against the trip shown so
            // far; on the first load the old id is null and the trip counts as new.
            val newTrip = mutableStateData.value?.trip?.id != itemId
            // Photos are those left after filterNoRole that are scaled photo images, each
            // converted to its medium-size photo.
            mutableStateData.value = TripContentViewState(
                detail.trip,
                distanceFromUser(detail.trip.position),
                detail.description,
                detail.multimedia.filterNoRole().filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
                    .map { it.getWithDescription(ImageSize.MEDIUM).photo },
                detail.places
            )
            // Reloading the same trip refreshes the content without scrolling.
            if (newTrip) mutableEffectData.value = ViewEvent(TripContentViewEffect.ScrollUp)
        }
    }

    /**
     * Null when no location is cached or the trip has no start position; otherwise the
     * straight-line distance in metres from Location.distanceBetween.
     */
    private fun distanceFromUser(start: LatLngAlt?): Distance? {
        val user = getLastCachedLocation() ?: return null
        start ?: return null
        val result = FloatArray(1)
        Location.distanceBetween(user.latitude, user.longitude, start.latitude, start.longitude, result)
        return Distance(result[0].toDouble())
    }
}
