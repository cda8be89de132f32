/*
 * Supplies the trip map page with the trip's trace and places as state and uses two effect
 * streams. One stream carries the trip's landmarks after loading. The other carries camera
 * commands, zoom out and reset, which are sent at once whether or not a trip is loaded.
 */
package pl.dormeren.amistad.appGuide.trip.detail.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.dormeren.amistad.appGuide.trip.detail.map.viewData.TripMapNavigationViewEffect
import pl.dormeren.amistad.appGuide.trip.detail.map.viewData.TripMapViewEffect
import pl.dormeren.amistad.appGuide.trip.detail.map.viewData.TripMapViewState
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.trip.repository.TripRepository
import pl.norririo.library.mvvm.architecture.liveData.ViewEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

class TripMapViewModel(private val tripRepository: TripRepository) : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData<TripMapViewState>()
    val stateData: LiveData<TripMapViewState> = mutableStateData

    private val mutableViewEffectData = MutableLiveData<ViewEvent<TripMapViewEffect>>()
    val viewEffectData: LiveData<ViewEvent<TripMapViewEffect>> = mutableViewEffectData

    private val mutableCameraViewEffectData = MutableLiveData<ViewEvent<TripMapNavigationViewEffect>>()
    val cameraViewEffectData: LiveData<ViewEvent<TripMapNavigationViewEffect>> = mutableCameraViewEffectData

    fun loadTrip(id: ItemId) {
        launch {
            // An unknown trip leaves the state unset and sends no landmarks.
            val detail = tripRepository.findTripDetail(id) ?: return@launch
            mutableStateData.value = TripMapViewState(detail.trace, detail.places)
            // Landmarks are posted after the state is set, on the stream separate from camera
            // commands.
            mutableViewEffectData.value = ViewEvent(TripMapViewEffect.ActiveCommands(detail.landmarks))
        }
    }

    /**
     * Camera commands go on their own stream, so they stay apart from the landmark effects.
     */
    fun zoomOut() {
        mutableCameraViewEffectData.value = ViewEvent(TripMapNavigationViewEffect.ZoomOutMap)
    }

    fun resetCamera() {
        mutableCameraViewEffectData.value = ViewEvent(TripMapNavigationViewEffect.ResetCamera)
    }
}
