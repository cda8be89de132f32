/*
 * Turns a framing policy plus POI positions and route segments into a camera update, or into null
 * when there is nothing to frame.
 */
package pl.norririo.dormeren.guideCommon.cumulativeMap

import pl.norririo.dormeren.coretreespotbridge.map.MapSegment
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

class DefaultCumulativeMapAnimator(private val policy: CumulativeMapAnimatePolicy) {

    fun createCameraUpdate(pois: List<LatLngAlt>, segments: List<MapSegment>): CameraPositionUpdate? =
        when (policy) {
            is CumulativeMapAnimatePolicy.ToAll -> frame(pois + segments.flatMap { it.points }, policy.zoom)
            is CumulativeMapAnimatePolicy.ToPois -> frame(pois, policy.zoom)
            is CumulativeMapAnimatePolicy.ToRouteNetwork ->
                policy.createCameraUpdate(segments).takeIf { segments.any { it.points.isNotEmpty() } }
        }

    private fun frame(points: List<LatLngAlt>, zoom: Double): CameraPositionUpdate? = when {
        points.isEmpty() -> null
        // All points are equal, for example two POIs at one spot, so a bounds fit would have no
        // extent; the camera centers there at the policy zoom instead.
        points.distinct().size == 1 -> CameraPositionUpdate.ToPointZoom(point = points.first(), zoom = zoom, zoomSet = true)
        else -> CameraPositionUpdate.ToPointList(itemList = points, padding = policy.padding)
    }
}
