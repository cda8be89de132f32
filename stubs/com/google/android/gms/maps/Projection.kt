// Stand-in for the Google Maps SDK (com.google.android.gms.maps) : Projection, Web Mercator over the map view's size.
package com.google.android.gms.maps

import android.graphics.Point
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.tan

class Projection internal constructor(private val map: GoogleMap) {
    /**
     * Only target and zoom are used; bearing and tilt are ignored, unlike the SDK, whose
     * projection follows a rotated or tilted camera.
     */
    private val scale = tileSize(map) * 2.0.pow(map.cameraPosition.zoom.toDouble())
    private val centre = world(map.cameraPosition.target)

    fun toScreenLocation(location: LatLng): Point {
        val (x, y) = world(location)
        return Point(((x - centre.first) * scale + map.view.width / 2.0).roundToInt(),
            ((y - centre.second) * scale + map.view.height / 2.0).roundToInt())
    }

    fun fromScreenLocation(point: Point): LatLng {
        val x = centre.first + (point.x - map.view.width / 2.0) / scale
        val y = centre.second + (point.y - map.view.height / 2.0) / scale
        return LatLng(Math.toDegrees(2 * atan(exp((0.5 - y) * 2 * PI)) - PI / 2), x * 360 - 180)
    }

    internal companion object {
        // World coordinates in 0..1 (x east, y south).
        fun world(p: LatLng) = Pair((p.longitude + 180) / 360, 0.5 - ln(tan(PI / 4 + Math.toRadians(p.latitude) / 2)) / (2 * PI))
        fun tileSize(map: GoogleMap) = 256.0 * map.view.resources.displayMetrics.density
    }
}
