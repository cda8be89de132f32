/*
 * Switches optional database features on or off for this application. Only date add, multimedia
 * data and multimedia translation are true; every other flag here is false.
 */
package pl.dormeren.amistad.cieszynskaKraina.settings

import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings

internal object DatabaseSettings : AbstractDatabaseSettings() {

    override val dateAddEnabled = true

    override val multimediaContentEnabled = false

    override val multimediaDataEnabled = true

    override val multimediaRoleEnabled = false

    override val multimediaTranslationEnabled = true

    override val createdByUserIdEnabled = false

    override val itemWeightEnabled = false

    override val questCreatedByUserIdEnabled = false

    override val questGameAreaEnabled = false

    override val questGameScoreEnabled = false

    override val reversedDurationEnabled = false

    override val publicAppEnabled = false

    /**
     * This has no override keyword, so it only adds a property. It exposes the same RouterSettings
     * object that ApplicationSettings returns.
     */
    val routerSettings: AbstractRouterSettings = RouterSettings
}
