/*
 * Draws route segments on the map as polylines and keeps the handles to them, so that each new
 * drawing first removes the previous one. Each public draw method turns its segments into Line
 * values carrying a color and a width, and hands them to drawLines. drawLines clears the old
 * polylines and scales the widths by the screen density. It then adds the new polylines on the map
 * and records them in the polylines list, which clear later empties.
 */
package pl.dormeren.amistad.appMap.drafstman

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import pl.norririo.dormeren.appMap.AppMapView
import pl.norririo.dormeren.guideCommon.segment.StylableSegment
import pl.norririo.framework.core_dormeren_framework.router.style.RouterStylist

class SegmentDraftsman(private val mapView: AppMapView) {

    /**
     * Only the polylines from the last drawing are held here; clear removes them from the map and
     * then empties the list.
     */
    private val polylines = mutableListOf<Polyline>()

    /**
     * Each segment supplies its own color and width.
     */
    fun draw(segments: List<StylableSegment.Styled>) = drawLines(segments.map { Line(it, it.color, it.width) })

    /**
     * This when is the function's value, so it has to cover every RouterStylist case. It has one
     * branch, which gives all segments the same color and width.
     */
    fun draw(segments: List<StylableSegment>, styling: RouterStylist) = when (styling) {
        is RouterStylist.OneColorStyling -> drawLines(segments.map { Line(it, styling.color, styling.width) })
    }

    fun clear() = mapView.runOnMap {
        polylines.forEach(Polyline::remove)
        polylines.clear()
    }

    /**
     * Calls clear first, so a draw replaces whatever was drawn before instead of adding to it.
     */
    private fun drawLines(lines: List<Line>) {
        clear()
        // The line width is multiplied by the screen density. For example, width 4 on a density of
        // 2.5 gives a 10-pixel polyline.
        val density = mapView.resources.displayMetrics.density
        mapView.runOnMap { map ->
            lines.forEach { line ->
                val options = PolylineOptions().addAll(line.segment.points.map { LatLng(it.latitude, it.longitude) })
                    .color(line.color).width(line.width * density)
                polylines += map.addPolyline(options)
            }
        }
    }

    private class Line(val segment: StylableSegment, val color: Int, val width: Float)
}
