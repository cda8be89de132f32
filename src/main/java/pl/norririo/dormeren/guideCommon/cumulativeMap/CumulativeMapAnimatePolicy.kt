package pl.norririo.dormeren.guideCommon.cumulativeMap

import java.io.Serializable
import pl.norririo.dormeren.coretreespotbridge.map.MapSegment
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

/** How the cumulative map frames what it loaded; [padding] in pixels, [animated] false = move at once. */
sealed class CumulativeMapAnimatePolicy(val padding: Int, val animated: Boolean) : Serializable {

    /** Fits pois and segments; a single point is shown at [zoom]. */
    class ToAll(padding: Int, val zoom: Double, animated: Boolean) : CumulativeMapAnimatePolicy(padding, animated)

    /** Fits the pois only; a single poi is shown at [zoom]. */
    class ToPois(padding: Int, val zoom: Double, animated: Boolean) : CumulativeMapAnimatePolicy(padding, animated)

    /** Fits the segments. */
    class ToRouteNetwork(padding: Int, animated: Boolean) : CumulativeMapAnimatePolicy(padding, animated) {
        fun createCameraUpdate(segments: List<MapSegment>): CameraPositionUpdate =
            CameraPositionUpdate.ToPointList(itemList = segments.flatMap { it.points }, padding = padding)
    }
}
