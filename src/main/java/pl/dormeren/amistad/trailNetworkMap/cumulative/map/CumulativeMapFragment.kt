/*
 * Shows a map of trips, places and events and turns taps, long presses and the back button into
 * actions on the host's port. onViewStateRestored wires everything up: it starts the loads named
 * by the port's policies and observes the shared CumulativeMapViewModel. Each view state is drawn
 * into POI markers, two segment layers and the navigation start and end markers. One-shot view
 * effects move the camera or show and remove the trip cloud. Map taps go to the navigation view
 * model first and reach the cumulative view model only when it declines them. The last rendered
 * state is kept so the back handler can decide whether to deselect a trip.
 */
package pl.dormeren.amistad.trailNetworkMap.cumulative.map

import android.os.Bundle
import android.widget.ImageButton
import androidx.activity.addCallback
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.CameraUpdate.getZoom
import library.admistad.pl.map_library.Poi.PoiCreator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.core_dormeren_framework.router.style.RouterStylist
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.dormeren.appMap.BaseMapFragment
import pl.norririo.dormeren.coretreespotbridge.map.MapSegment
import pl.norririo.dormeren.coretreespotbridge.router.Router
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.DefaultCumulativeMapAnimator
import pl.norririo.dormeren.guideCommon.item.BaseItem
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.guideCommon.segment.StylableSegment
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.dormeren.amistad.appGuide.util.prepareStatusBar
import pl.dormeren.amistad.appMap.cloud.TripCloudView
import pl.dormeren.amistad.appMap.drafstman.SegmentDraftsman
import pl.dormeren.amistad.appMap.poi.Poi
import pl.dormeren.amistad.appMap.poi.PoiIconGenerator
import pl.dormeren.amistad.appMap.poi.PoiInfoWindowAdapter
import pl.dormeren.amistad.application_core.MapNavigationOverlay
import pl.dormeren.amistad.trailNetworkMap.R
import pl.dormeren.amistad.trailNetworkMap.cumulative.longClickCloud.LongClickCloudManager
import pl.dormeren.amistad.trailNetworkMap.cumulative.map.viewData.CumulativeMapViewEffect
import pl.dormeren.amistad.trailNetworkMap.cumulative.map.viewData.CumulativeMapViewState
import pl.dormeren.amistad.trailNetworkMap.navigation.MapNavigationViewModel

internal class CumulativeMapFragment : BaseMapFragment() {

    override val baseMapLayoutId: Int
        get() = R.layout.fragment_cumulative_map

    /**
     * Taken from the parent activity; every selection, deselection, filter action and the load and
     * animate policies go through it.
     */
    private val port by ParentActivityDelegate<CumulativeMapPort>()

    /**
     * All three view models come from Koin's sharedViewModel, so they are shared with the host
     * activity rather than owned by this fragment.
     */
    private val userLocationViewModel by sharedViewModel<UserLocationViewModel>()

    private val viewModel by sharedViewModel<CumulativeMapViewModel>()

    private val navigationViewModel by sharedViewModel<MapNavigationViewModel>()

    /**
     * Built on first use, which is the first renderViewState. Its markers hold both places and
     * event POIs.
     */
    private val poiCreator: PoiCreator<Poi> by lazyFragment {
        createPoiCreator()
    }

    private val cloudView by lazyFragment {
        createCloudView()
    }

    /**
     * Written only at the end of renderViewState and read by the back callback. While it is null,
     * a back press is passed on rather than deselecting.
     */
    private var lastViewState: CumulativeMapViewState? = null

    /**
     * The network and the selected trip use separate draftsmen, so each layer can be redrawn or
     * cleared without touching the other.
     */
    private val globalDraftsman by lazyFragment {
        createDraftsman()
    }

    private val selectedDraftsman by lazyFragment {
        createDraftsman()
    }

    private val mapNavigationOverlay by lazyFragment { MapNavigationOverlay(mapView) }

    /**
     * A location chosen by long press becomes the navigation end point through setNavigationPoint.
     */
    private val longClickCloudManager: LongClickCloudManager by lazyFragment {
        LongClickCloudManager(mapView, ::setNavigationPoint)
    }

    /**
     * Runs on each view-state restore. The observers and the back callback are bound to
     * viewLifecycleOwner, so they end with the view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        setupUserLocation()
        setupMapPolicies()
        setupViewModel()
        setupLongClick()
        setupClicks()
        setupOnBackClicked()
        requireActivity().prepareStatusBar(context!!, pl.dormeren.amistad.appGuide.R.color.fern)
    }

    private fun setNavigationPoint(latLng: LatLngAlt) {
        port.selectEndNavigationPoint(latLng)
    }

    private fun setupLongClick() {
        longClickCloudManager.initialize()
    }

    private fun setupOnBackClicked() {
        val dispatcher = requireActivity().onBackPressedDispatcher
        dispatcher.addCallback(viewLifecycleOwner) {
            // The callback updates its own enabled flag from the last rendered state. With no
            // selected trip it disables itself before calling onBackPressed, so the dispatcher
            // passes the press to the next handler instead of back into this one, then enables
            // itself again for the next press.
            isEnabled = lastViewState?.selectedTrip != null

            if (isEnabled) {
                port.deselectTrip()
            } else {
                requireActivity().onBackPressed()
                isEnabled = true
            }
        }
    }

    private fun setupViewModel() {
        // The animator is registered before the observers are attached.
        viewModel.registerAnimator(DefaultCumulativeMapAnimator(port.policy.animatePolicy))
        viewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::resolveViewEffect)
    }

    private fun setupMapPolicies() {
        // Each entry starts exactly one load, so a repeated kind loads twice. A kind missing from
        // the list is never loaded.
        port.policy.loadPolicies.forEach {
            when (it) {
                is CumulativeMapLoadPolicy.Trip -> viewModel.loadSegments(it.modifiers)
                is CumulativeMapLoadPolicy.Places -> viewModel.loadPois(it.modifiers)
                is CumulativeMapLoadPolicy.Events -> viewModel.loadEvents(it.modifiers)
            }
        }
    }

    private fun setupUserLocation() {
        prepareUserLocationPosition(userLocationViewModel)
        val locationButton = requireView().findViewById<UserLocationButton>(R.id.location_button)
        locationButton.prepareUserLocationButton(userLocationViewModel)
    }

    private fun setupClicks() {
        // The tap handler is added inside the router post, so it exists only once the router
        // callback has run.
        DormerenApplication.controlledRouter.post { router ->
            mapView.addOnMapClickAction { map: GoogleMap, latLng ->
                if (!navigationViewModel.onMapClicked(latLng)) {
                    onMapClicked(latLng, map, router)
                }
                false
            }
        }

        val filterPoiButton = requireView().findViewById<ImageButton>(R.id.filter_poi_button)
        filterPoiButton.onClick {
            port.openPoiFilter()
        }
    }

    private fun onMapClicked(latLng: LatLng, map: GoogleMap, router: Router) {
        // The current zoom and the router are passed along with the tapped point, and any open
        // long-click cloud is hidden.
        viewModel.onMapClicked(latLng.toLatLngAlt(), map.getZoom(), router)
        longClickCloudManager.hide()
    }

    private fun resolveViewEffect(viewEffect: CumulativeMapViewEffect) {
        when (viewEffect) {
            is CumulativeMapViewEffect.MoveToPosition -> mapView.runOnMap {
                moveMap(
                    viewEffect.cameraPositionUpdate,
                    it
                )
            }
            is CumulativeMapViewEffect.ClickedInMap -> {
                // An empty-place tap also removes any trip cloud that is showing.
                port.onEmptyPlaceInMapClicked()
                cloudView.removeCloud(mapView)
            }
            is CumulativeMapViewEffect.ShowClickedTrips -> {
                cloudView.bind(viewEffect.trips, mapView)
            }
            is CumulativeMapViewEffect.OnTripSelected -> {
                animateCamera(viewEffect.mapRoute.segments)
            }
            is CumulativeMapViewEffect.OnNavigationStartPointSelected -> {
                // Both navigation points use the same fixed zoom of 10.0.
                animateCamera(CameraPositionUpdate.ToPointZoom(viewEffect.position, 10.0))
            }
            is CumulativeMapViewEffect.OnNavigationEndPointSelected -> {
                animateCamera(CameraPositionUpdate.ToPointZoom(viewEffect.position, 10.0))
            }
        }
    }

    private fun animateCamera(update: CameraPositionUpdate) {
        mapView.runOnMap {
            moveMap(
                update,
                it
            )
        }
    }

    private fun animateCamera(segments: List<MapSegment>) {
        // An 80 dp margin is converted to pixels and kept around the fitted route network.
        val offsetInPixels = dip(80)
        val update = CumulativeMapAnimatePolicy.ToRouteNetwork(offsetInPixels, true)
            .createCameraUpdate(segments)
        mapView.runOnMap { moveMap(update, it) }
    }

    private fun renderViewState(state: CumulativeMapViewState) {
        // Places and event POIs are merged into one list, so each state replaces every marker.
        poiCreator.setItems(state.pois + state.eventPois)
        val segments = state.segments
        // Segments are drawn with their own styles only if every one is Styled. For example, two
        // Styled segments and one Normal segment are all drawn in fern at width 1.5. An empty list
        // passes this check and draws an empty styled list.
        if (segments.all { it is StylableSegment.Styled }) {
            globalDraftsman.draw(segments.map { it as StylableSegment.Styled })
        } else {
            val color = context!!.loadColor(R.color.fern)
            globalDraftsman.draw(
                segments,
                RouterStylist.OneColorStyling(color, 1.5f)
            )
        }
        // The router's own segments are limited to those in this state.
        hideOtherSegments(state.segments)

        // The selected trip's main path is drawn in fern on the second layer. When no trip is
        // selected, that layer is cleared.
        state.selectedTrip?.let { trip ->
            val tripSegments = trip.segmentsFromMainPath.map { StylableSegment.Normal(it) }

            val color = context?.loadColor(R.color.fern)
            selectedDraftsman.draw(
                tripSegments,
                RouterStylist.OneColorStyling(color!!)
            )
        } ?: run {
            selectedDraftsman.clear()
        }

        // Each marker is shown when its point is set and hidden otherwise, so a cleared point also
        // removes its marker.
        state.navigationStartPoint?.let {
            mapNavigationOverlay.showStartMarker(it)
        } ?: run {
            mapNavigationOverlay.hideStartMarker()
        }
        state.navigationEndPoint?.let {
            mapNavigationOverlay.showEndMarker(it)
        } ?: run {
            mapNavigationOverlay.hideEndMarker()
        }
        // Stored after drawing, so the back handler sees the state that is on screen.
        lastViewState = state
    }

    // Hides every router segment except the ones shown on this map.
    private fun hideOtherSegments(segments: List<MapSegment>) {
        // First hides all router segments, then unhides those whose id is found in segmentMap. For
        // example, with ids 4 and 9 in the state and only 4 known to the router, only segment 4
        // stays visible. Unknown ids are skipped.
        DormerenApplication.controlledRouter.post { router ->
            val segmentMap = router.segmentMap
            router.allSegments.forEach { segment ->
                segment.isHidden = true
            }

            segments.forEach {
                val segment = segmentMap[it.id] ?: return@forEach
                segment.isHidden = false
            }
        }
    }

    private fun onItemSelected(item: BaseItem) {
        // Only Place items open details; any other BaseItem from an info window is ignored.
        if (item is Place) {
            port.selectPlace(item.id)
        }
    }

    private fun onTripSelected(trip: Trip) {
        port.selectTrip(trip.id)
        // Choosing a trip from the cloud also removes the cloud.
        cloudView.removeCloud(mapView)
    }

    private fun createPoiCreator(): PoiCreator<Poi> {
        val poiInfoWindowAdapter = PoiInfoWindowAdapter(context!!)
        val poiIconGenerator = PoiIconGenerator(requireContext())
        // A POI tap goes to the navigation view model, and an info-window tap goes to
        // onItemSelected. Cluster taps are handled by a lambda that returns true.
        return PoiCreator(
            mapView = mapView,
            context = context!!,
            infoWindowAdapter = poiInfoWindowAdapter,
            maxMarkerHorizontalSpace = 3,
            onPoiClick = { navigationViewModel.onPoiClicked(it) },
            onInfoWindowClick = { poi, _ -> onItemSelected(poi.item) },
            onClusterMarkerClick = { true },
            poiIconGenerator = poiIconGenerator
        )
    }

    private fun createCloudView(): TripCloudView {
        // The cloud is placed in the map's cloud container, and a tapped trip is routed to
        // onTripSelected.
        return TripCloudView(mapView.cloudContainer).also {
            it.setOnTripClicked(::onTripSelected)
        }
    }

    private fun createDraftsman(): SegmentDraftsman {
        // Each call returns a new draftsman on the same mapView, which gives the two independent
        // layers.
        return SegmentDraftsman(mapView)
    }
}
