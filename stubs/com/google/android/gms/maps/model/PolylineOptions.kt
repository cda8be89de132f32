// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model) : PolylineOptions.
package com.google.android.gms.maps.model

import android.graphics.Color

/**
 * Unlike the SDK class, it has no geodesic, clickable, pattern or cap options.
 */
class PolylineOptions {
    private val pointList = mutableListOf<LatLng>()
    val points: List<LatLng> get() = pointList
    var color = Color.BLACK
        private set
    var width = 10f
        private set
    var zIndex = 0f
        private set
    var isVisible = true
        private set

    fun add(vararg points: LatLng) = apply { pointList += points }
    fun addAll(points: Iterable<LatLng>) = apply { pointList += points }
    fun color(color: Int) = apply { this.color = color }
    fun width(width: Float) = apply { this.width = width }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
    fun visible(visible: Boolean) = apply { isVisible = visible }
}
