// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model) : MarkerOptions.
package com.google.android.gms.maps.model

class MarkerOptions {
    /**
     * Starts at 0,0; the SDK starts with no position and rejects a marker added without one.
     */
    var position = LatLng(0.0, 0.0)
        private set
    var icon: BitmapDescriptor? = null
        private set
    var title: String? = null
        private set
    var snippet: String? = null
        private set
    var anchorU = 0.5f
        private set
    var anchorV = 1f
        private set
    var isVisible = true
        private set
    var zIndex = 0f
        private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
    fun title(title: String?) = apply { this.title = title }
    fun snippet(snippet: String?) = apply { this.snippet = snippet }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
    fun visible(visible: Boolean) = apply { isVisible = visible }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
}
