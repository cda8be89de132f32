/*
 * Provides a base for map screens: onCreateView inflates the subclass layout, puts an AppMapView
 * beneath its children and inflates the base map overlay on top, and onViewCreated starts the map,
 * ties it to the view lifecycle and moves the camera to the default target and zoom from
 * application settings. prepareUserLocationPosition links a user-location view model: drag
 * gestures are reported to it, and while its button is in follow mode the camera tracks device
 * locations. mapView is usable only after onCreateView has run.
 */
package pl.norririo.dormeren.appMap

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.dormeren.amistad.trailNetworkMap.R
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutineLocation.provider.locationUpdates
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

abstract class BaseMapFragment : Fragment() {

    open val layoutId: Int
        get() = R.layout.map_fragment

    abstract val baseMapLayoutId: Int

    lateinit var mapView: AppMapView
        private set

    var layerPicker: (() -> Unit)? = null

    private var following: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(layoutId, container, false) as ViewGroup
        mapView = AppMapView(requireContext())
        // Index 0 places the map below the layout's existing children.
        root.addView(mapView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Attached to root, so these views sit above the map.
        inflater.inflate(baseMapLayoutId, root, true)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView.onCreate(savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event -> mapView.onLifecycleEvent(event) })
        val (target, zoom) = DormerenApplication.applicationSettings.baseCameraUpdateIngredients
        // Queued until the map is ready, so the first frame starts at the configured target and
        // zoom.
        mapView.runOnMap { it.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom)) }
    }

    fun prepareUserLocationPosition(userLocationViewModel: UserLocationViewModel) {
        mapView.addOnCameraMoveStartedAction { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) userLocationViewModel.onUserMovedMap()
        }
        userLocationViewModel.buttonState.observe(viewLifecycleOwner) { state ->
            following?.cancel()
            if (state != UserLocationButtonState.FOLLOW_NAVIGATION) return@observe
            // Follows from the last location on, until the button is idle or the view is gone.
            following = viewLifecycleOwner.lifecycleScope.launch {
                // Moves to the last known location first, if there is one, then to each update as
                // it arrives.
                getLastLocation(requireContext())?.let(::moveToUser)
                locationUpdates(requireContext()).collect { moveToUser(it) }
            }
        }
    }

    private fun moveToUser(location: Location) = mapView.runOnMap {
        // Enabling the location layer needs location permission granted beforehand, or GoogleMap
        // throws a SecurityException.
        it.isMyLocationEnabled = true
        it.animateCamera(CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
    }

    fun zoomToPoints(update: CameraPositionUpdate) = mapView.runOnMap { moveMap(update, it) }

    fun moveMap(update: CameraPositionUpdate, map: GoogleMap) {
        // The current camera position is passed in, and the camera animates only when the second
        // component is true.
        val (googleUpdate, moves) = update.toGoogleUpdate(map.cameraPosition)
        if (moves) map.animateCamera(googleUpdate)
    }
}
