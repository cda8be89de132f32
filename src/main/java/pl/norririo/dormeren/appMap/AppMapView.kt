/*
 * Wraps a Google MapView with an overlay container for popup views and keeps lists of click,
 * camera and ready callbacks that callers may register before or after the map loads. onCreate
 * must run first: it starts the asynchronous map load, and onMapReady then installs one listener
 * per event that fans out to the registered lists and runs any blocks queued by runOnMap.
 * Lifecycle events must be forwarded through onLifecycleEvent so the MapView follows its host.
 * Click positions are kept in screen pixels so a later addCloud can place its view at the tapped
 * spot.
 */
package pl.norririo.dormeren.appMap

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

class AppMapView(context: Context) : FrameLayout(context) {

    private val googleMapView = MapView(context)
    val cloudContainer = FrameLayout(context)

    private var map: GoogleMap? = null
    /**
     * Blocks passed to runOnMap before the map is ready; drained once in onMapReady.
     */
    private val waiting = mutableListOf<(GoogleMap) -> Unit>()
    /**
     * Each click action returns true to consume the click, after which the remaining actions are
     * skipped.
     */
    private val clickActions = mutableListOf<(GoogleMap, LatLng) -> Boolean>()
    private val longClickActions = mutableListOf<(LatLng) -> Unit>()
    private val markerClickActions = mutableListOf<(Marker) -> Boolean>()
    private val infoWindowClickActions = mutableListOf<(Marker) -> Unit>()
    private val cameraIdleActions = mutableListOf<() -> Unit>()
    private val cameraMoveStartedActions = mutableListOf<(Int) -> Unit>()

    var lastClickPoint: Point? = null
        private set

    init {
        addView(googleMapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added second, so views in cloudContainer draw above the map.
        addView(cloudContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun onCreate(savedInstanceState: Bundle?) {
        googleMapView.onCreate(savedInstanceState)
        googleMapView.getMapAsync(::onMapReady)
    }

    fun onLifecycleEvent(event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> googleMapView.onStart()
            Lifecycle.Event.ON_RESUME -> googleMapView.onResume()
            Lifecycle.Event.ON_PAUSE -> googleMapView.onPause()
            Lifecycle.Event.ON_STOP -> googleMapView.onStop()
            Lifecycle.Event.ON_DESTROY -> googleMapView.onDestroy()
            else -> Unit
        }
    }

    fun addCloud(cloud: View) {
        cloud.setBackgroundColor(Color.WHITE)
        // 4 dp converted to pixels: with density 2.0 the elevation is 8 px.
        cloud.elevation = 4 * resources.displayMetrics.density
        // Puts the view's top-left corner at the last tap; with no tap yet it stays at the
        // container's top-left.
        lastClickPoint?.let {
            cloud.translationX = it.x.toFloat()
            cloud.translationY = it.y.toFloat()
        }
        cloudContainer.addView(cloud, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    private fun onMapReady(googleMap: GoogleMap) {
        googleMap.setOnMapClickListener { latLng ->
            lastClickPoint = googleMap.projection.toScreenLocation(latLng)
            // toList copies the list so an action may register further actions during dispatch
            // without a ConcurrentModificationException; any stops at the first action that
            // returns true.
            clickActions.toList().any { it(googleMap, latLng) }
        }
        googleMap.setOnMapLongClickListener { latLng ->
            lastClickPoint = googleMap.projection.toScreenLocation(latLng)
            longClickActions.toList().forEach { it(latLng) }
        }
        // Returning true tells GoogleMap the marker click was handled, which skips its default
        // marker behaviour.
        googleMap.setOnMarkerClickListener { marker -> markerClickActions.toList().any { it(marker) } }
        googleMap.setOnInfoWindowClickListener { marker -> infoWindowClickActions.toList().forEach { it(marker) } }
        googleMap.setOnCameraIdleListener { cameraIdleActions.toList().forEach { it() } }
        googleMap.setOnCameraMoveStartedListener { reason -> cameraMoveStartedActions.toList().forEach { it(reason) } }
        map = googleMap
        // Copies and clears before running, so a block that calls runOnMap again finds map set and
        // runs at once instead of being queued.
        waiting.toList().also { waiting.clear() }.forEach { it(googleMap) }
    }

    fun runOnMap(block: (GoogleMap) -> Unit) {
        // Runs the block immediately once the map exists; otherwise it waits in the queue for
        // onMapReady.
        map?.let(block) ?: waiting.add(block)
    }

    fun addOnMapClickAction(action: (GoogleMap, LatLng) -> Boolean) { clickActions += action }

    fun addOnMapLongClickAction(action: (LatLng) -> Unit) { longClickActions += action }

    fun addOnMarkerClickAction(action: (Marker) -> Boolean) { markerClickActions += action }

    fun addOnInfoWindowClickAction(action: (Marker) -> Unit) { infoWindowClickActions += action }

    fun addOnCameraIdleAction(action: () -> Unit) { cameraIdleActions += action }

    fun addOnCameraMoveStartedAction(action: (Int) -> Unit) { cameraMoveStartedActions += action }
}
