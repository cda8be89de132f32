package pl.norririo.map_engine.cameraUpdate

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import pl.norririo.library.latLngAlt.LatLngAlt

/** A camera move of the app's own, made into a Google update against the current camera. */
sealed class CameraPositionUpdate {

    /** The Google update, and whether it moves the camera at all (an empty point list does not). */
    abstract fun toGoogleUpdate(cameraPosition: CameraPosition): Pair<CameraUpdate, Boolean>

    /** Fits all points, [padding] in pixels; one distinct point is only centred. */
    class ToPointList(val itemList: List<LatLngAlt>, val padding: Int) : CameraPositionUpdate() {
        override fun toGoogleUpdate(cameraPosition: CameraPosition): Pair<CameraUpdate, Boolean> {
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

    /** Centres on [point]; with [zoomSet] at exactly [zoom], else at least [zoom] (a closer camera stays closer). */
    class ToPointZoom(val point: LatLngAlt, val zoom: Double, val zoomSet: Boolean = false) : CameraPositionUpdate() {
        override fun toGoogleUpdate(cameraPosition: CameraPosition): Pair<CameraUpdate, Boolean> {
            val target = if (zoomSet) zoom.toFloat() else maxOf(zoom.toFloat(), cameraPosition.zoom)
            return CameraUpdateFactory.newLatLngZoom(LatLng(point.latitude, point.longitude), target) to true
        }
    }
}
