package pl.norririo.library.units.duration.extensions

import kotlin.time.Duration

/** "h:mm:ss", e.g. "1:05:09". */
fun Duration.toStringColon(): String = toComponents { hours, minutes, seconds, _ ->
    "%d:%02d:%02d".format(hours, minutes, seconds)
}

/** Whole minutes, e.g. "90 min". */
fun Duration.toStringMinute(): String = "$inWholeMinutes min"
