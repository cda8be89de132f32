/*
 * Draws route segments onto map tiles of 256 pixels when they are asked for. Each point is
 * projected to Web Mercator pixels for the requested zoom and shifted by the tile's origin. The
 * points are joined into one path, stroked in the chosen style and returned as PNG bytes. Every
 * tile goes through every segment, and whatever falls outside the bitmap is clipped away.
 */
package pl.norririo.framework.core_dormeren_framework.router.tile

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.sin
import pl.norririo.dormeren.coretreespotbridge.map.MapSegment
import pl.norririo.framework.core_dormeren_framework.router.style.RouterStylist

class RouterTileProvider(
    private val tiles: List<MapSegment>,
    private val styling: RouterStylist,
) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile {
        // The world is 256 pixels wide at zoom 0 and doubles with each zoom level; zoom 2 gives
        // 1024.
        val worldSize = TILE_SIZE * (1 shl zoom).toDouble()
        val path = Path()
        tiles.forEach { segment ->
            segment.points.forEachIndexed { index, point ->
                val px = ((point.longitude + 180) / 360 * worldSize - x * TILE_SIZE).toFloat()
                // At the equator siny is 0, so py is half the world height minus the tile offset:
                // 128 at zoom 0.
                val siny = sin(point.latitude * PI / 180)
                // A latitude of exactly 90 or -90 makes 1 - siny or 1 + siny zero, which pushes
                // the point off toward infinity.
                val py = ((0.5 - ln((1 + siny) / (1 - siny)) / (4 * PI)) * worldSize - y * TILE_SIZE).toFloat()
                // The first point of each segment starts a new subpath, so separate segments are
                // not joined by a line.
                if (index == 0) path.moveTo(px, py) else path.lineTo(px, py)
            }
        }
        val bitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawPath(path, paint())
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The bitmap is recycled after compressing, since only the PNG bytes are returned.
        bitmap.recycle()
        return Tile(TILE_SIZE, TILE_SIZE, png.toByteArray())
    }

    private fun paint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        when (styling) {
            is RouterStylist.OneColorStyling -> {
                color = styling.color
                // The width is in dp and is scaled by the system display density; 1.5 at density 2
                // gives 3 pixels.
                strokeWidth = styling.width * Resources.getSystem().displayMetrics.density
            }
        }
    }

    companion object {
        private const val TILE_SIZE = 256
    }
}
