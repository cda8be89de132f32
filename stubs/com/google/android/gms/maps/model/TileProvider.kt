// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model) : TileProvider.
package com.google.android.gms.maps.model

interface TileProvider {
    fun getTile(x: Int, y: Int, zoom: Int): Tile?

    companion object {
        val NO_TILE = Tile(-1, -1, null)
    }
}
