/*
 * Draws a trip on a Google map: a single-colour tile overlay for the route trace, indexed place
 * markers, start and finish markers, and icons for the current navigation commands. onViewCreated
 * subscribes to TripMapViewModel's state, effect and camera streams. State goes to
 * renderViewState, effects to resolveEvent, and camera commands to zoomOutMap or resetCamera. The
 * fields tileOverlay and activeMarkers hold whatever is drawn now, so each update removes the old
 * objects before adding new ones. Camera moves also update the shared UserLocationViewModel button
 * state so the location button matches what the camera is doing.
 */
package pl.dormeren.amistad.appGuide.trip.detail.map

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import kotlinx.coroutines.delay
import library.admistad.pl.map_library.Marker.MarkerOptionsCreator
import library.admistad.pl.map_library.Poi.PoiCreator
import pl.dormeren.amistad.appGuide.R
import pl.norririo.framework.core_dormeren_framework.router.style.RouterStylist
import pl.norririo.framework.core_dormeren_framework.router.tile.RouterTileProvider
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.landmark.TurnType
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.dormeren.appMap.BaseMapFragment
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.dormeren.amistad.appGuide.trip.detail.content.TripDetailPort
import pl.dormeren.amistad.appGuide.trip.detail.map.viewData.TripMapNavigationViewEffect
import pl.dormeren.amistad.appGuide.trip.detail.map.viewData.TripMapViewEffect
import pl.dormeren.amistad.appGuide.trip.detail.map.viewData.TripMapViewState
import pl.dormeren.amistad.application_core.MapNavigationOverlay

/**
 * Both map layout ids are fixed here; the overlay, POI and marker logic below all draws into the
 * inherited mapView.
 */
class TripDetailMapFragment : BaseMapFragment() {

    override val layoutId: Int
        get() = R.layout.simple_layout

    override val baseMapLayoutId: Int
        get() = R.layout.fragment_trip_map

    // View models are scoped to the trip detail navigation graph
    internal val userLocationViewModel: UserLocationViewModel by createViewModelLazy(
        UserLocationViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trip_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Both view models are looked up through findNavController, so they can only be resolved while
     * the fragment sits in a NavHost containing the feature_trip_detail graph.
     */
    private val tripMapViewModel: TripMapViewModel by createViewModelLazy(
        TripMapViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trip_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    private val mapNavigationOverlay: MapNavigationOverlay by lazyFragment { MapNavigationOverlay(mapView) }

    /**
     * Used only when a POI info window is tapped, to open that place's detail screen.
     */
    private val contentPort: TripDetailPort by ParentFragmentDelegate()

    /**
     * Holds the markers drawn by setActiveLandmarks so the next call can remove them; only the
     * latest landmark list is ever shown.
     */
    private val activeMarkers: MutableList<Marker> = mutableListOf()

    // The trace's overlay, replaced on each new state.
    private var tileOverlay: TileOverlay? = null

    /**
     * Assigned in onViewCreated; renderViewState calls setItems on it, so state must not be
     * rendered before onViewCreated has run.
     */
    private lateinit var poiCreator: PoiCreator<IndexedPoi>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUserLocationPosition(userLocationViewModel)
        tripMapViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        tripMapViewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::resolveEvent)
        tripMapViewModel.cameraViewEffectData.observeEvent(viewLifecycleOwner) {
            when (it) {
                TripMapNavigationViewEffect.ZoomOutMap -> zoomOutMap()
                TripMapNavigationViewEffect.ResetCamera -> resetCamera()
            }
        }

        // Each POI carries an IndexedPoi, so poi.item.id is the id of the wrapped trip place;
        // canSelect returning true lets every POI be selected.
        poiCreator = PoiCreator(
            mapView,
            context!!,
            TripPoiInfoWindowAdapter(context!!),
            1000000,
            iconGenerator = TripPoiIconGenerator(requireContext()),
            onInfoWindowClicked = { poi, _ ->
                contentPort.startPlaceDetail(poi.item.id)
            },
            canSelect = { true }
        )
        // Replaces the default marker factory so POI icons are anchored at (0, 0), putting the
        // icon's top-left corner on the coordinate instead of its bottom centre.
        poiCreator.setMarkerCreator(object : MarkerOptionsCreator {
            override fun create(
                latLng: com.google.android.gms.maps.model.LatLng,
                markerIcon: BitmapDescriptor,
                markerSnippet: String?,
                markerTitle: String?
            ): MarkerOptions {
                return MarkerOptions()
                    .position(latLng)
                    .icon(markerIcon)
                    .title(markerTitle)
                    .snippet(markerSnippet)
                    .anchor(0f, 0f)
            }
        })
    }

    /**
     * Dispatches one-shot effects; if layerPicker is null or a SelectedCommand has no landmark,
     * nothing happens.
     */
    internal fun resolveEvent(tripMapViewEffect: TripMapViewEffect) {
        when (tripMapViewEffect) {
            TripMapViewEffect.OpenLayerDialog -> layerPicker?.invoke()
            is TripMapViewEffect.ReverseTripDirection -> mapNavigationOverlay.reverseMarkers()
            is TripMapViewEffect.SelectedCommand -> tripMapViewEffect.landmark?.apply(::moveToPoi)
            is TripMapViewEffect.ActiveCommands -> setActiveLandmarks(tripMapViewEffect.landmarks)
        }
    }

    /**
     * Setting the button to IDLE first stops location following from pulling the camera back; the
     * points come from the last rendered state, or an empty list if none exists yet.
     */
    private fun zoomOutMap() {
        userLocationViewModel.setButtonState(UserLocationButtonState.IDLE)
        val points = tripMapViewModel.stateData.value?.tripTrace?.flatMap { it.points } ?: emptyList()
        zoomToPoints(CameraPositionUpdate.ToPointList(itemList = points, padding = dip(35)))
    }

    /**
     * Centres on the last cached user location at zoom 20; if no location is cached, it zooms in
     * on the current camera target instead.
     */
    private fun resetCamera() {
        mapView.runOnMap {
            val update = CameraPositionUpdate.ToPointZoom(
                point = getLastCachedLocation().toLatLng() ?: LatLngAlt.create(
                    it.cameraPosition.target.latitude,
                    it.cameraPosition.target.longitude
                ),
                zoom = 20.0,
                zoomSet = true
            )
            // Once the camera settles, the location button switches to follow mode
            it.animateCamera(update.toGoogleUpdate(it.cameraPosition).first, object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    this@TripDetailMapFragment.lifecycleScope.launchWhenCreated {
                        delay(500)
                        userLocationViewModel.setButtonState(UserLocationButtonState.FOLLOW_NAVIGATION)
                    }
                }

                // A cancelled animation, for example one interrupted by a gesture, still switches
                // to follow mode after the same 500 ms delay, so both paths end in the same state.
                override fun onCancel() {
                    this@TripDetailMapFragment.lifecycleScope.launchWhenCreated {
                        delay(500)
                        userLocationViewModel.setButtonState(UserLocationButtonState.FOLLOW_NAVIGATION)
                    }
                }
            })
        }
    }

    /**
     * Clears the previous landmark markers before adding the new ones, so an empty list simply
     * removes all of them.
     */
    private fun setActiveLandmarks(landmarks: List<Landmark>) {
        mapView.runOnMap { googleMap ->
            activeMarkers.forEach { it.remove() }
            activeMarkers.clear()
            landmarks.forEach {
                val markerOptions = MarkerOptions()
                // The when covers every Landmark subtype; Attraction and Object share the POI
                // icon, and Turn picks one of six icons by direction and sharpness.
                val icon = when (it) {
                    is Landmark.Attraction -> R.drawable.poi_marker
                    is Landmark.Cross -> R.drawable.crossroads_marker
                    is Landmark.Turn -> when (it.turnType) {
                        TurnType.TURN_LEFT -> R.drawable.turn_left_marker
                        TurnType.TURN_RIGHT -> R.drawable.turn_right_marker
                        TurnType.TURN_SLIGHT_LEFT -> R.drawable.turn_left_light_marker
                        TurnType.TURN_SHARP_LEFT -> R.drawable.turn_left_sharp_marker
                        TurnType.TURN_SLIGHT_RIGHT -> R.drawable.turn_right_light_marker
                        TurnType.TURN_SHARP_RIGHT -> R.drawable.turn_right_sharp_marker
                    }
                    is Landmark.Finish -> R.drawable.finish_marker
                    is Landmark.Object -> R.drawable.poi_marker
                }

                // The anchor of (0, 0) matches the POI markers, so landmark icons also hang from
                // their top-left corner.
                markerOptions.icon(BitmapDescriptorFactory.fromResource(icon))
                markerOptions.position(it.position.toGoogleLatLng())
                markerOptions.anchor(0f, 0f)
                activeMarkers.add(googleMap.addMarker(markerOptions)!!)
            }
        }
    }

    /**
     * Telling the location view model that the user moved the map before panning keeps the
     * location button from snapping the camera back to the user.
     */
    private fun moveToPoi(landmark: Landmark) {
        userLocationViewModel.onUserMovedMap()
        mapView.runOnMap {
            // Only the centre changes; the current zoom is carried over unchanged.
            val update = CameraPositionUpdate.ToPointZoom(
                point = landmark.position,
                zoom = it.cameraPosition.zoom.toDouble()
            )

            it.animateCamera(update.toGoogleUpdate(it.cameraPosition).first)
        }
    }

    /**
     * Every new state fully redraws the trace, the places and the start and finish markers, and
     * zooms the camera to fit the trace.
     */
    internal fun renderViewState(viewState: TripMapViewState) {

        val tileProvider = RouterTileProvider(
            tiles = viewState.tripTrace,
            styling = RouterStylist.OneColorStyling(loadColor(R.color.mountain_meadow), 1.5f)
        )

        val tileOptions = TileOverlayOptions().tileProvider(tileProvider)

        // Removing the previous overlay before adding the new one keeps exactly one trace overlay
        // on the map.
        mapView.runOnMap {
            tileOverlay?.remove()
            tileOverlay = it.addTileOverlay(tileOptions)
        }

        // The index follows the order of tripPlaces, so the first place gets 0, the second 1, and
        // so on.
        val items = viewState.tripPlaces.mapIndexed { index, place -> IndexedPoi(index, place) }

        poiCreator.setItems(items)

        // The segments are flattened in order, so for [[A, B], [C, D]] the start is A and the
        // finish is D. With an empty trace, both markers are hidden below.
        val points = viewState.tripTrace.flatMap { it.points }
        // Uses 28 dp of padding, slightly tighter than the 35 dp used by zoomOutMap.
        zoomToPoints(CameraPositionUpdate.ToPointList(itemList = points, padding = dip(28)))


        val startPoint = points.firstOrNull()
        val finishPoint = points.lastOrNull()

        if (startPoint != null) {
            mapNavigationOverlay.showStartMarker(point = startPoint)
        } else {
            mapNavigationOverlay.hideStartMarker()
        }
        if (finishPoint != null) {
            mapNavigationOverlay.showEndMarker(point = finishPoint)
        } else {
            mapNavigationOverlay.hideEndMarker()
        }
    }
}
