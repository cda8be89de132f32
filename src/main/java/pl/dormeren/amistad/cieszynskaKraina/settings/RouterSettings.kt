/*
 * Selects GPX routing, sets the segment colour parameter id to 2 and turns on the experimental GPX
 * repository.
 */
package pl.dormeren.amistad.cieszynskaKraina.settings

import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.configuration.RouterType

object RouterSettings : AbstractRouterSettings() {
    override val routerType: RouterType = RouterType.GPX
    override val segmentColorParamId: Int = 2
    override val useExperimentalGpxRepository: Boolean
        get() = true
}
