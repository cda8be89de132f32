/*
 * Router settings for each app: router type, segment colour parameter id and the GPX repository
 * switch.
 */
package pl.norririo.framework.core_database.configuration

abstract class AbstractRouterSettings {
    abstract val routerType: RouterType

    abstract val segmentColorParamId: Int

    abstract val useExperimentalGpxRepository: Boolean
}
