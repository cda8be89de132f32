/*
 * Describes a drawable path: an integer id and its list of points.
 */
package pl.norririo.dormeren.coretreespotbridge.map

import pl.norririo.library.latLngAlt.LatLngAlt

interface MapSegment {
    val id: Int
    val points: List<LatLngAlt>
}
