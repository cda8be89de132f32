// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model) : CameraPosition.
package com.google.android.gms.maps.model

data class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float, val bearing: Float) {
    companion object {
        fun fromLatLngZoom(target: LatLng, zoom: Float) = CameraPosition(target, zoom, 0f, 0f)
    }
}
