// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model) : Marker, kept in its map's memory.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

/**
 * Any thread may call this, whereas the Maps SDK throws IllegalStateException when called off the
 * main thread.
 */
class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    val id = "m${count++}"
    var position = options.position
    var title = options.title
    var snippet = options.snippet
    var tag: Any? = null
    var isVisible = options.isVisible
    var zIndex = options.zIndex
    var icon = options.icon
        private set
    var anchorU = options.anchorU
        private set
    var anchorV = options.anchorV
        private set
    val isInfoWindowShown get() = map.infoWindowMarker === this

    fun setIcon(icon: BitmapDescriptor?) { this.icon = icon }

    fun setAnchor(anchorU: Float, anchorV: Float) {
        this.anchorU = anchorU
        this.anchorV = anchorV
    }

    fun showInfoWindow() = map.openInfoWindow(this)

    fun hideInfoWindow() {
        if (isInfoWindowShown) map.closeInfoWindow()
    }

    fun remove() = map.remove(this)

    private companion object {
        var count = 0
    }
}
