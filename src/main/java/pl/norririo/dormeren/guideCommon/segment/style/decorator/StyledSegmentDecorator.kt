/*
 * Contract that maps plain map segments to StylableSegment wrappers that may carry a style.
 */
package pl.norririo.dormeren.guideCommon.segment.style.decorator

import pl.norririo.dormeren.coretreespotbridge.map.MapSegment
import pl.norririo.dormeren.guideCommon.segment.StylableSegment

interface StyledSegmentDecorator {
    fun decorate(segments: List<MapSegment>): List<StylableSegment>
}
