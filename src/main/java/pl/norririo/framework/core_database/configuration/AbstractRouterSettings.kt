package pl.norririo.framework.core_database.configuration

/** Where the route network comes from and how its segments are coloured. */
abstract class AbstractRouterSettings {
    abstract val routerType: RouterType

    /** Id of the segment parameter that holds the segment's colour. */
    abstract val segmentColorParamId: Int

    abstract val useExperimentalGpxRepository: Boolean
}
