/*
 * Chooses how the cumulative map frames its content: all points, POIs only, or the route network,
 * each with padding and an animated flag; ToAll and ToPois also carry the zoom used when every
 * point is the same.
 */
package pl.norririo.dormeren.guideCommon.cumulativeMap

import java.io.Serializable
import pl.norririo.dormeren.coretreespotbridge.map.MapSegment
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

sealed class CumulativeMapAnimatePolicy(val padding: Int, val animated: Boolean) : Serializable {

    class ToAll(padding: Int, val zoom: Double, animated: Boolean) : CumulativeMapAnimatePolicy(padding, animated)

    class ToPois(padding: Int, val zoom: Double, animated: Boolean) : CumulativeMapAnimatePolicy(padding, animated)

    class ToRouteNetwork(padding: Int, animated: Boolean) : CumulativeMapAnimatePolicy(padding, animated) {
        /**
         * Flattens the points of all segments into one list; the animator calls this only when at
         * least one segment has points.
         */
        fun createCameraUpdate(segments: List<MapSegment>): CameraPositionUpdate =
            CameraPositionUpdate.ToPointList(itemList = segments.flatMap { it.points }, padding = padding)
    }
}
