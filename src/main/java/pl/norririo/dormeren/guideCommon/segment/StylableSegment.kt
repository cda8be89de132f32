/*
 * Wraps a MapSegment and delegates its interface to it, tagging the segment as either styled with
 * a colour and width or normal.
 */
package pl.norririo.dormeren.guideCommon.segment

import pl.norririo.dormeren.coretreespotbridge.map.MapSegment

sealed class StylableSegment(val segment: MapSegment) : MapSegment by segment {

    class Styled(segment: MapSegment, val color: Int, val width: Float) : StylableSegment(segment)

    class Normal(segment: MapSegment) : StylableSegment(segment)
}
