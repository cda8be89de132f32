// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model) : LatLngBounds and its Builder.
package com.google.android.gms.maps.model

data class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    val center: LatLng
        get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)

    fun contains(point: LatLng) = point.latitude in southwest.latitude..northeast.latitude &&
        point.longitude in southwest.longitude..northeast.longitude

    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(point: LatLng) = apply { points += point }

        /**
         * Takes plain longitude minimum and maximum; the SDK's builder may wrap bounds across the
         * 180° meridian.
         */
        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no included points" }
            return LatLngBounds(
                LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
            )
        }
    }

    companion object {
        fun builder() = Builder()
    }
}
