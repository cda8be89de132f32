// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model) : Polyline, kept in its map's memory.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Polyline internal constructor(private val map: GoogleMap, options: PolylineOptions) {
    val id = "pl${count++}"
    var points: List<LatLng> = options.points.toList()
        set(value) { field = value.toList() }
    var color = options.color
    var width = options.width
    var zIndex = options.zIndex
    var isVisible = options.isVisible
    var tag: Any? = null

    fun remove() = map.remove(this)

    private companion object {
        var count = 0
    }
}
