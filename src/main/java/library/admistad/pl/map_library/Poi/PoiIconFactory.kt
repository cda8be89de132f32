/*
 * Makes the marker icon for a single point of interest.
 */
package library.admistad.pl.map_library.Poi

import com.google.android.gms.maps.model.BitmapDescriptor

interface PoiIconFactory<T : MapPoi> {
    fun createIcon(poi: T): BitmapDescriptor
}
