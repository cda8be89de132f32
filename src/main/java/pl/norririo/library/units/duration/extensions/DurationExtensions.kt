/*
 * Formats durations as h:mm:ss, so 3725 s gives 1:02:05, or as whole minutes.
 */
package pl.norririo.library.units.duration.extensions

import kotlin.time.Duration

fun Duration.toStringColon(): String = toComponents { hours, minutes, seconds, _ ->
    "%d:%02d:%02d".format(hours, minutes, seconds)
}

fun Duration.toStringMinute(): String = "$inWholeMinutes min"
