/*
 * Turns the next map or POI click into a navigation start point, but only after awaitStartPoint
 * has armed it; both click paths go through pick, which disarms the flag and publishes the point.
 */
package pl.dormeren.amistad.trailNetworkMap.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import pl.dormeren.amistad.appMap.poi.Poi
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.ViewEvent

class MapNavigationViewModel : ViewModel() {

    /**
     * Set by awaitStartPoint and cleared by the first pick, so one arming captures exactly one
     * click.
     */
    private var awaitingStartPoint = false

    private val mutableStartPointData = MutableLiveData<ViewEvent<LatLngAlt>>()
    val startPointData: LiveData<ViewEvent<LatLngAlt>> = mutableStartPointData

    fun awaitStartPoint() {
        awaitingStartPoint = true
    }

    fun onMapClicked(latLng: LatLng): Boolean = pick(latLng.toLatLngAlt())

    fun onPoiClicked(poi: Poi): Boolean = pick(poi.position)

    /**
     * Returns false when not armed, leaving the click to other handlers, and true when it consumed
     * the click; assigning LiveData.value requires the main thread.
     */
    private fun pick(point: LatLngAlt): Boolean {
        if (!awaitingStartPoint) return false
        awaitingStartPoint = false
        mutableStartPointData.value = ViewEvent(point)
        return true
    }
}
