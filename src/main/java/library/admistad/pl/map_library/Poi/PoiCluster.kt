/*
 * A group of points drawn as one marker, with that marker's position.
 */
package library.admistad.pl.map_library.Poi

import com.google.android.gms.maps.model.LatLng

class PoiCluster<T : MapPoi>(val items: List<T>, val position: LatLng)
