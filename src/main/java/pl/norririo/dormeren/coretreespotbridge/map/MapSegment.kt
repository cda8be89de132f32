package pl.norririo.dormeren.coretreespotbridge.map

import pl.norririo.library.latLngAlt.LatLngAlt

/** A piece of the trail network; [id] is its key in the router. */
interface MapSegment {
    val id: Int
    val points: List<LatLngAlt>
}
