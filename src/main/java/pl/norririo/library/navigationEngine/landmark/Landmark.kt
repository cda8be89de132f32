/*
 * Kinds of landmark, each with a position; only Turn also carries a turn type.
 */
package pl.norririo.library.navigationEngine.landmark

import pl.norririo.library.latLngAlt.LatLngAlt

sealed class Landmark {
    abstract val position: LatLngAlt

    data class Attraction(override val position: LatLngAlt) : Landmark()
    data class Cross(override val position: LatLngAlt) : Landmark()
    data class Turn(override val position: LatLngAlt, val turnType: TurnType) : Landmark()
    data class Finish(override val position: LatLngAlt) : Landmark()
    data class Object(override val position: LatLngAlt) : Landmark()
}
