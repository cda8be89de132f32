/*
 * Shows a list of points of interest on a map and merges points that fall into the same screen
 * cell into one numbered marker. setItems stores the list, and every camera idle triggers redraw.
 * redraw regroups the points by screen cell, rebuilds all markers and keeps a map from each marker
 * to its group. Marker and info window clicks look up that group to decide between a point
 * callback and a cluster zoom. The marker-to-group map and the last drawn grouping are the state
 * shared between redraw and the click handlers.
 */
package library.admistad.pl.map_library.Poi

import android.content.Context
import android.graphics.Color
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import library.admistad.pl.map_library.Marker.MarkerOptionsCreator
import pl.norririo.dormeren.appMap.AppMapView

class PoiCreator<T : MapPoi>(
    private val mapView: AppMapView,
    private val context: Context,
    private val infoWindowAdapter: GoogleMap.InfoWindowAdapter,
    private val maxMarkerHorizontalSpace: Int,
    private val onPoiClick: (T) -> Unit = {},
    private val onInfoWindowClick: (T, Marker) -> Unit,
    private val onClusterMarkerClick: (PoiCluster<T>) -> Boolean = { true },
    private val poiIconGenerator: PoiIconFactory<T>,
    private val canSelect: (T) -> Boolean = { true }
) {

    // Leaves onPoiClick and onClusterMarkerClick at their defaults: no action on a point tap, and
    // zoom in on a cluster tap.
    constructor(
        mapView: AppMapView,
        context: Context,
        infoWindowAdapter: GoogleMap.InfoWindowAdapter,
        maxMarkerHorizontalSpace: Int,
        iconGenerator: PoiIconFactory<T>,
        onInfoWindowClicked: (T, Marker) -> Unit,
        canSelect: (T) -> Boolean
    ) : this(
        mapView, context, infoWindowAdapter, maxMarkerHorizontalSpace,
        onInfoWindowClick = onInfoWindowClicked, poiIconGenerator = iconGenerator, canSelect = canSelect
    )

    private var items: List<T> = emptyList()
    // Stores the grouping last drawn. A null value makes the next redraw rebuild the markers even
    // if the grouping is the same.
    private var shownGroups: List<List<T>>? = null
    // Maps each marker now on the map to the points it stands for. There is one entry for a single
    // point and several for a cluster.
    private val markers = mutableMapOf<Marker, List<T>>()
    private var markerCreator: MarkerOptionsCreator = object : MarkerOptionsCreator {
        override fun create(latLng: LatLng, markerIcon: BitmapDescriptor, markerSnippet: String?, markerTitle: String?) =
            MarkerOptions().position(latLng).icon(markerIcon).title(markerTitle).snippet(markerSnippet)
    }

    init {
        mapView.runOnMap { it.setInfoWindowAdapter(infoWindowAdapter) }
        // Each camera stop regroups the points, because grouping depends on where the points land
        // on screen.
        mapView.addOnCameraIdleAction { mapView.runOnMap(::redraw) }
        mapView.addOnMarkerClickAction(::onMarkerClick)
        // Only markers that stand for exactly one point fire the info-window callback.
        // singleOrNull gives null for clusters.
        mapView.addOnInfoWindowClickAction { marker -> markers[marker]?.singleOrNull()?.let { onInfoWindowClick(it, marker) } }
    }

    fun setMarkerCreator(creator: MarkerOptionsCreator) {
        markerCreator = creator
        // Clearing the stored grouping forces redraw to rebuild every marker with the new creator.
        shownGroups = null
        mapView.runOnMap(::redraw)
    }

    fun setItems(items: List<T>) {
        this.items = items
        mapView.runOnMap(::redraw)
    }

    private fun redraw(map: GoogleMap) {
        // Sets the cell size in pixels. For example, a width of 1080 and a space of 108 give cells
        // of 10 px. maxOf keeps the cell at least 1 so floorDiv never divides by zero.
        val cell = maxOf(1, mapView.width / maxMarkerHorizontalSpace)
        val projection = map.projection
        // floorDiv rounds negative off-screen coordinates down. An x of -3 with a 10 px cell goes
        // to column -1, not 0, so points on either side of the edge stay apart.
        val groups = items.groupBy { poi ->
            projection.toScreenLocation(poi.latLng).let { Math.floorDiv(it.x, cell) to Math.floorDiv(it.y, cell) }
        }.values.toList()
        // Skips the rebuild when the grouping equals the last drawn one, so a camera move that
        // changes no cell leaves the markers in place.
        if (groups == shownGroups) return
        markers.keys.forEach { it.remove() }
        markers.clear()
        groups.forEach { group ->
            val poi = group.first()
            val options = if (group.size == 1) {
                markerCreator.create(poi.latLng, poiIconGenerator.createIcon(poi), poi.snippet, poi.title)
            } else {
                MarkerOptions().position(poi.latLng).icon(numberIcon(context, group.size, Color.DKGRAY, 40))
            }
            // Only markers the map actually returns are tracked for clicks.
            map.addMarker(options)?.let { markers[it] = group }
        }
        shownGroups = groups
    }

    private fun onMarkerClick(marker: Marker): Boolean {
        // Returns false for a marker this class did not add.
        val group = markers[marker] ?: return false
        if (group.size > 1) {
            // The cluster zooms in by two levels around its marker only when the cluster callback
            // returns true.
            if (onClusterMarkerClick(PoiCluster(group, marker.position))) mapView.runOnMap {
                it.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, it.cameraPosition.zoom + 2))
            }
            return true
        }
        onPoiClick(group.first())
        // Returns false when the point can be selected and true when it cannot.
        return !canSelect(group.first())
    }

    // Drops the altitude, because map markers take only latitude and longitude.
    private val MapPoi.latLng get() = LatLng(position.latitude, position.longitude)
}
