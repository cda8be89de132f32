// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model) : TileOverlay, kept in its map's memory.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class TileOverlay internal constructor(private val map: GoogleMap, options: TileOverlayOptions) {
    val id = "to${count++}"
    /** The provider the overlay draws from; tests ask it for tiles, as the map would. */
    val tileProvider = options.tileProvider
    var zIndex = options.zIndex
    var isVisible = options.isVisible

    fun remove() = map.remove(this)

    private companion object {
        var count = 0
    }
}
