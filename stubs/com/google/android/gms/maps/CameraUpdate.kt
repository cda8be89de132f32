// Stand-in for the Google Maps SDK (com.google.android.gms.maps) : CameraUpdate, the camera position a move leads to.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition

class CameraUpdate internal constructor(internal val apply: (GoogleMap) -> CameraPosition)
