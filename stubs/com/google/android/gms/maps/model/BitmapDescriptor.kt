// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model) : BitmapDescriptor, naming its image source.
package com.google.android.gms.maps.model

/** [source] is the drawable resource id, the Bitmap, or [BitmapDescriptorFactory.DEFAULT_MARKER]. */
data class BitmapDescriptor internal constructor(val source: Any)
