// Stand-in for the Google Maps SDK (com.google.android.gms.maps) : GoogleMap, an in-memory map with no renderer.
package com.google.android.gms.maps

import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions

class GoogleMap internal constructor(internal val view: View) {
    private val markerList = mutableListOf<Marker>()
    private val polylineList = mutableListOf<Polyline>()
    private val overlayList = mutableListOf<TileOverlay>()

    // What the map holds, for tests to read.
    val markers: List<Marker> get() = markerList.toList()
    val polylines: List<Polyline> get() = polylineList.toList()
    val tileOverlays: List<TileOverlay> get() = overlayList.toList()

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), MIN_ZOOM, 0f, 0f)
        private set
    val uiSettings = UiSettings()
    val projection: Projection get() = Projection(this)
    /**
     * A plain flag in this stub, whereas the SDK throws SecurityException when it is enabled
     * without a location permission.
     */
    var isMyLocationEnabled = false

    /** The view the info-window adapter built for the open info window, if any. */
    var infoWindowView: View? = null
        private set
    internal var infoWindowMarker: Marker? = null
    private var infoWindowAdapter: InfoWindowAdapter? = null
    private var mapClick: OnMapClickListener? = null
    private var mapLongClick: OnMapLongClickListener? = null
    private var markerClick: OnMarkerClickListener? = null
    private var infoWindowClick: OnInfoWindowClickListener? = null
    private var cameraIdle: OnCameraIdleListener? = null
    private var cameraMoveStarted: OnCameraMoveStartedListener? = null

    fun addMarker(options: MarkerOptions): Marker? = Marker(this, options).also { markerList += it }
    fun addPolyline(options: PolylineOptions) = Polyline(this, options).also { polylineList += it }
    fun addTileOverlay(options: TileOverlayOptions): TileOverlay? = TileOverlay(this, options).also { overlayList += it }

    internal fun remove(item: Any) {
        if (item === infoWindowMarker) closeInfoWindow()
        markerList.removeAll { it === item }; polylineList.removeAll { it === item }; overlayList.removeAll { it === item }
    }

    fun clear() {
        closeInfoWindow()
        markerList.clear(); polylineList.clear(); overlayList.clear()
    }

    fun moveCamera(update: CameraUpdate) = move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
    fun animateCamera(update: CameraUpdate) = animateCamera(update, null)

    // Animations end at once: the camera jumps and the callback finishes.
    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) {
        moveCamera(update)
        callback?.onFinish()
    }

    /**
     * durationMs is ignored here, whereas the SDK animates over that time and throws
     * IllegalArgumentException when the duration is not above zero.
     */
    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) = animateCamera(update, callback)

    private fun move(update: CameraUpdate, reason: Int) {
        cameraMoveStarted?.onCameraMoveStarted(reason)
        val next = update.apply(this)
        cameraPosition = next.copy(zoom = next.zoom.coerceIn(MIN_ZOOM, MAX_ZOOM))
        cameraIdle?.onCameraIdle()
    }

    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) { infoWindowAdapter = adapter }
    fun setOnMapClickListener(listener: OnMapClickListener?) { mapClick = listener }
    fun setOnMapLongClickListener(listener: OnMapLongClickListener?) { mapLongClick = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClick = listener }
    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) { infoWindowClick = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { cameraIdle = listener }
    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { cameraMoveStarted = listener }
    // Nothing to load: the map counts as loaded at once.
    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback?) = callback?.onMapLoaded()

    internal fun openInfoWindow(marker: Marker) {
        val adapter = infoWindowAdapter
        val view = adapter?.getInfoWindow(marker) ?: adapter?.getInfoContents(marker)
        if (view == null && marker.title == null) return
        infoWindowMarker = marker
        infoWindowView = view
    }

    internal fun closeInfoWindow() {
        infoWindowMarker = null
        infoWindowView = null
    }

    // Test hooks: what a user's touch would deliver.
    fun performMapClick(latLng: LatLng) {
        closeInfoWindow()
        mapClick?.onMapClick(latLng)
    }

    fun performMapLongClick(latLng: LatLng) = mapLongClick?.onMapLongClick(latLng)

    /** Unless the listener consumes the click, the map opens the marker's info window and centres on it. */
    fun performMarkerClick(marker: Marker): Boolean {
        if (markerClick?.onMarkerClick(marker) == true) return true
        marker.showInfoWindow()
        move(CameraUpdateFactory.newLatLng(marker.position), OnCameraMoveStartedListener.REASON_API_ANIMATION)
        return false
    }

    fun performInfoWindowClick(marker: Marker) = infoWindowClick?.onInfoWindowClick(marker)
    fun performCameraMove(update: CameraUpdate) = move(update, OnCameraMoveStartedListener.REASON_GESTURE)
    fun performCameraIdle() = cameraIdle?.onCameraIdle()

    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    fun interface OnMapClickListener { fun onMapClick(latLng: LatLng) }
    fun interface OnMapLongClickListener { fun onMapLongClick(latLng: LatLng) }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnInfoWindowClickListener { fun onInfoWindowClick(marker: Marker) }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnMapLoadedCallback { fun onMapLoaded() }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        companion object {
            const val REASON_GESTURE = 1
            const val REASON_API_ANIMATION = 2
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }

    /**
     * Fixed zoom limits here, whereas the SDK's minimum and maximum zoom vary with map type and
     * place.
     */
    internal companion object {
        const val MIN_ZOOM = 2f
        const val MAX_ZOOM = 21f
    }
}
