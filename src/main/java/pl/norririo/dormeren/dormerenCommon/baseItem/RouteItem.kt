package pl.norririo.dormeren.dormerenCommon.baseItem

import kotlin.time.Duration
import pl.norririo.library.units.distance.Distance

/** An item walked as a route; zero length or duration means unknown. */
interface RouteItem {
    val distance: Distance
    val duration: Duration
}
