// Stand-in for the Google Maps SDK (com.google.android.gms.maps) : UiSettings, kept as plain flags.
package com.google.android.gms.maps

class UiSettings internal constructor() {
    var isZoomControlsEnabled = false
    var isCompassEnabled = true
    var isMyLocationButtonEnabled = true
    var isMapToolbarEnabled = true
    var isRotateGesturesEnabled = true
    var isTiltGesturesEnabled = true
}
