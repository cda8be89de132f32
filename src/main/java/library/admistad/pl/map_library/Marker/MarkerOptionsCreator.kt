/*
 * Builds the marker options for one map point from its position, icon, snippet and title.
 */
package library.admistad.pl.map_library.Marker

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

interface MarkerOptionsCreator {
    fun create(latLng: LatLng, markerIcon: BitmapDescriptor, markerSnippet: String?, markerTitle: String?): MarkerOptions
}
