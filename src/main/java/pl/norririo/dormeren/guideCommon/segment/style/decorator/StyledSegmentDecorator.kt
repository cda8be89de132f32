package pl.norririo.dormeren.guideCommon.segment.style.decorator

import pl.norririo.dormeren.coretreespotbridge.map.MapSegment
import pl.norririo.dormeren.guideCommon.segment.StylableSegment

/** The app's rule for styling network segments. */
interface StyledSegmentDecorator {
    fun decorate(segments: List<MapSegment>): List<StylableSegment>
}
