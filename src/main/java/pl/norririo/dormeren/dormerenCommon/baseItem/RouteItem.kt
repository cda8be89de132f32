/*
 * Marks items that have a route length and a duration.
 */
package pl.norririo.dormeren.dormerenCommon.baseItem

import kotlin.time.Duration
import pl.norririo.library.units.distance.Distance

interface RouteItem {
    val distance: Distance
    val duration: Duration
}
