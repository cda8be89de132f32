// Stand-in for the Google Maps SDK (com.google.android.gms.maps) : CameraUpdateFactory.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.log2
import kotlin.math.min

object CameraUpdateFactory {
    fun newLatLng(latLng: LatLng) = CameraUpdate { it.cameraPosition.copy(target = latLng) }
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { it.cameraPosition.copy(target = latLng, zoom = zoom) }
    fun newCameraPosition(cameraPosition: CameraPosition) = CameraUpdate { cameraPosition }
    fun zoomTo(zoom: Float) = CameraUpdate { it.cameraPosition.copy(zoom = zoom) }
    fun zoomBy(amount: Float) = CameraUpdate { it.cameraPosition.copy(zoom = it.cameraPosition.zoom + amount) }
    fun zoomIn() = zoomBy(1f)
    fun zoomOut() = zoomBy(-1f)

    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate {
        // The SDK throws IllegalStateException for this overload while the map has not been laid
        // out; here a zero size keeps the current zoom instead.
        fit(it, bounds, it.view.width, it.view.height, padding)
    }

    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) =
        CameraUpdate { fit(it, bounds, width, height, padding) }

    // Centres on the bounds and takes the largest zoom that shows them; before layout (no size) the zoom stays.
    private fun fit(map: GoogleMap, bounds: LatLngBounds, width: Int, height: Int, padding: Int): CameraPosition {
        val (x1, y1) = Projection.world(bounds.southwest)
        val (x2, y2) = Projection.world(bounds.northeast)
        val w = width - 2 * padding
        val h = height - 2 * padding
        val tile = Projection.tileSize(map)
        val zoom = if (w <= 0 || h <= 0) map.cameraPosition.zoom
        else log2(min(w / ((x2 - x1) * tile), h / ((y1 - y2) * tile))).toFloat()
        return CameraPosition(bounds.center, zoom, 0f, 0f)
    }
}
