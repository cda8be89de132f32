// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model) : TileOverlayOptions.
package com.google.android.gms.maps.model

/**
 * Unlike the SDK class, it has no fadeIn or transparency option.
 */
class TileOverlayOptions {
    var tileProvider: TileProvider? = null
        private set
    var zIndex = 0f
        private set
    var isVisible = true
        private set

    fun tileProvider(tileProvider: TileProvider) = apply { this.tileProvider = tileProvider }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
    fun visible(visible: Boolean) = apply { isVisible = visible }
}
