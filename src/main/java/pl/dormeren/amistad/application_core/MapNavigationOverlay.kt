/*
 * Keeps at most one start and one end marker on an AppMapView for a navigation route, and
 * remembers each point separately from its marker. A show call replaces the earlier marker of the
 * same kind, and a hide call clears both the point and the marker. The point fields change at
 * once, outside runOnMap, so reverseMarkers can read them without touching the map.
 */
package pl.dormeren.amistad.application_core

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import pl.norririo.dormeren.appMap.AppMapView
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.latLngAlt.LatLngAlt

class MapNavigationOverlay(private val mapView: AppMapView) {

    private var startPoint: LatLngAlt? = null
    private var endPoint: LatLngAlt? = null
    private var startMarker: Marker? = null
    private var endMarker: Marker? = null

    fun showStartMarker(point: LatLngAlt) {
        startPoint = point
        mapView.runOnMap { map ->
            startMarker?.remove()
            startMarker = map.addMarker(markerAt(point, R.drawable.map_start_marker))
        }
    }

    fun showEndMarker(point: LatLngAlt) {
        endPoint = point
        mapView.runOnMap { map ->
            endMarker?.remove()
            endMarker = map.addMarker(markerAt(point, R.drawable.finish_marker))
        }
    }

    fun hideStartMarker() {
        startPoint = null
        mapView.runOnMap { startMarker?.remove(); startMarker = null }
    }

    fun hideEndMarker() {
        endPoint = null
        mapView.runOnMap { endMarker?.remove(); endMarker = null }
    }

    /**
     * Both points are copied first because showStartMarker overwrites startPoint before the end
     * marker is drawn from the old start. A missing point hides the opposite marker, so reversing
     * a start-only route leaves only an end marker.
     */
    fun reverseMarkers() {
        val start = startPoint
        val end = endPoint
        end?.let(::showStartMarker) ?: hideStartMarker()
        start?.let(::showEndMarker) ?: hideEndMarker()
    }

    /**
     * The anchor 0.5, 0.5 centres the icon on the point instead of standing it on its bottom edge.
     */
    private fun markerAt(point: LatLngAlt, icon: Int) =
        MarkerOptions().position(point.toGoogleLatLng()).icon(BitmapDescriptorFactory.fromResource(icon)).anchor(0.5f, 0.5f)
}
