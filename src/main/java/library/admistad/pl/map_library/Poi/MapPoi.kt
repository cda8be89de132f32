/*
 * A map point of interest with a 3D position, a title and an optional snippet.
 */
package library.admistad.pl.map_library.Poi

import pl.norririo.library.latLngAlt.LatLngAlt

interface MapPoi {
    val position: LatLngAlt
    val title: String
    val snippet: String?
}
