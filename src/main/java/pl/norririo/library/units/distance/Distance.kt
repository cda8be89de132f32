/*
 * A distance in metres, shown as rounded kilometres and metres: 1250.4 gives "1 km 250 m", and
 * 2000 gives "2 km".
 */
package pl.norririo.library.units.distance

import kotlin.math.roundToLong

data class Distance(val inMeters: Double) {
    fun toStringKmMetres(): String {
        val metres = inMeters.roundToLong()
        val km = metres / 1000
        val rest = metres % 1000
        return when {
            km == 0L -> "$rest m"
            rest == 0L -> "$km km"
            else -> "$km km $rest m"
        }
    }
}
