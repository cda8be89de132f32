// Stand-in for the Google Maps SDK (com.google.android.gms.maps) : MapView, a plain FrameLayout holding an in-memory map.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.doOnLayout

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val map = GoogleMap(this)

    // Ready once the view has its size, as the SDK's callback comes after layout.
    fun getMapAsync(callback: OnMapReadyCallback) = doOnLayout { callback.onMapReady(map) }

    // No renderer, so the forwarded lifecycle has nothing to start, stop or save.
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onLowMemory() {}
    fun onSaveInstanceState(outState: Bundle) {}
}
