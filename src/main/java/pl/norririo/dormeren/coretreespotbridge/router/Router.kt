/*
 * Indexes trail segments by id; for a duplicate id, associateBy keeps the last segment, and
 * allSegments reads that map's values on each access.
 */
package pl.norririo.dormeren.coretreespotbridge.router

import pl.norririo.dormeren.coretreespotbridge.map.MapSegment
import pl.norririo.library.latLngAlt.LatLngAlt

class Router(segments: List<Segment>) {

    val segmentMap: Map<Int, Segment> = segments.associateBy { it.id }
    val allSegments: Collection<Segment> get() = segmentMap.values

    class Segment(
        override val id: Int,
        override val points: List<LatLngAlt>,
        var isHidden: Boolean = false
    ) : MapSegment
}
