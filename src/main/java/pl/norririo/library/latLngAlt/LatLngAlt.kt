/*
 * A coordinate with optional altitude, which defaults to zero when omitted.
 */
package pl.norririo.library.latLngAlt

data class LatLngAlt(val latitude: Double, val longitude: Double, val altitude: Double = 0.0) {
    companion object {
        fun create(latitude: Double, longitude: Double) = LatLngAlt(latitude, longitude)
    }
}
