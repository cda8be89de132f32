/*
 * Reads the current zoom level from the map's camera position.
 */
package library.admistad.pl.map_library.CameraUpdate

import com.google.android.gms.maps.GoogleMap

fun GoogleMap.getZoom(): Float = cameraPosition.zoom
