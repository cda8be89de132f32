/*
 * Checks the text forms of distances and durations.
 */
package pl.norririo.library.units

import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.library.units.duration.extensions.toStringMinute
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class UnitTextsTest {

    @Test
    fun distancesAndDurationsFormat() {
        // 849.6 m rounds to 850, and whole kilometres drop the metre part.
        assertEquals("850 m", Distance(849.6).toStringKmMetres())
        assertEquals("2 km", Distance(2000.0).toStringKmMetres())
        assertEquals("2 km 350 m", Distance(2350.0).toStringKmMetres())

        // 3909 s is 1 h 5 min 9 s. Hours are not padded with a zero, while minutes and seconds
        // are.
        assertEquals("1:05:09", 3909.seconds.toStringColon())
        assertEquals("0:00:59", 59.seconds.toStringColon())
        // The 30 s remainder is dropped, giving 90.
        assertEquals("90 min", (90.minutes + 30.seconds).toStringMinute())
    }
}
