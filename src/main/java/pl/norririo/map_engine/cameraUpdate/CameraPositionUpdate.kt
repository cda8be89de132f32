/*
 * Turns a requested camera move into a Google Maps CameraUpdate plus a flag, using the map's
 * current position where needed; altitude is dropped.
 */
package pl.norririo.map_engine.cameraUpdate

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import pl.norririo.library.latLngAlt.LatLngAlt

sealed class CameraPositionUpdate {

    abstract fun toGoogleUpdate(cameraPosition: CameraPosition): Pair<CameraUpdate, Boolean>

    class ToPointList(val itemList: List<LatLngAlt>, val padding: Int) : CameraPositionUpdate() {
        override fun toGoogleUpdate(cameraPosition: CameraPosition): Pair<CameraUpdate, Boolean> {
            // Repeated coordinates count once, so two equal points take the single-point branch,
            // which moves the centre and keeps the zoom; the flag is false only when no points
            // remain.
            val points = itemList.map { LatLng(it.latitude, it.longitude) }.distinct()
            return when (points.size) {
                0 -> CameraUpdateFactory.newCameraPosition(cameraPosition) to false
                1 -> CameraUpdateFactory.newLatLng(points[0]) to true
                else -> CameraUpdateFactory.newLatLngBounds(
                    points.fold(LatLngBounds.builder()) { builder, point -> builder.include(point) }.build(), padding
                ) to true
            }
        }
    }

    class ToPointZoom(val point: LatLngAlt, val zoom: Double, val zoomSet: Boolean = false) : CameraPositionUpdate() {
        override fun toGoogleUpdate(cameraPosition: CameraPosition): Pair<CameraUpdate, Boolean> {
            // Unless zoomSet, the camera never zooms out: asking for 12 while at 15 keeps 15.
            val target = if (zoomSet) zoom.toFloat() else maxOf(zoom.toFloat(), cameraPosition.zoom)
            return CameraUpdateFactory.newLatLngZoom(LatLng(point.latitude, point.longitude), target) to true
        }
    }
}
