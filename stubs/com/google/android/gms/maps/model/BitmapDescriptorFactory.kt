// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model) : BitmapDescriptorFactory.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import androidx.annotation.DrawableRes

object BitmapDescriptorFactory {
    internal const val DEFAULT_MARKER = "default marker"

    /**
     * Unlike the SDK, works before any map initialisation.
     */
    fun fromResource(@DrawableRes resourceId: Int) = BitmapDescriptor(resourceId)
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
    fun defaultMarker() = BitmapDescriptor(DEFAULT_MARKER)
}
