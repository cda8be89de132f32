/*
 * Colours map segments from the color column of the segment table. A segment with a stored colour
 * becomes Styled at a fixed width, and every other segment stays Normal, all in input order.
 */
package pl.dormeren.amistad.cieszynskakraina.map

import android.graphics.Color
import pl.norririo.dormeren.coretreespotbridge.map.MapSegment
import pl.norririo.dormeren.guideCommon.segment.StylableSegment
import pl.norririo.dormeren.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager

class AppStyledSegmentDecorator : StyledSegmentDecorator {

    override fun decorate(segments: List<MapSegment>): List<StylableSegment> {
        // An empty list returns early because IN () would not be valid SQL.
        if (segments.isEmpty()) return emptyList()
        // The query has one ? per segment and binds the ids as text; rows with a NULL colour are
        // left out. Color.parseColor throws if a stored value is not a colour format it can read.
        val colors = DormerenDatabaseManager.getDatabase(DormerenApplication.instance).rawQuery(
            "SELECT id, color FROM segment WHERE id IN (${segments.joinToString { "?" }}) AND color IS NOT NULL",
            segments.map { it.id.toString() }.toTypedArray()
        ).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getInt(0) to cursor.getString(1) else null }.toMap()
        }
        return segments.map { segment ->
            colors[segment.id]?.let { StylableSegment.Styled(segment, Color.parseColor(it), SEGMENT_WIDTH) }
                ?: StylableSegment.Normal(segment)
        }
    }

    private companion object {
        const val SEGMENT_WIDTH = 3f
    }
}
