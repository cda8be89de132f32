/*
 * Declares boolean switches that each app sets to turn optional database features on or off,
 * including dates, multimedia parts, creator ids, weights, quest game area and score, reversed
 * duration and public access.
 */
package pl.norririo.framework.core_database.configuration

abstract class AbstractDatabaseSettings {
    abstract val dateAddEnabled: Boolean
    abstract val multimediaContentEnabled: Boolean
    abstract val multimediaDataEnabled: Boolean
    abstract val multimediaRoleEnabled: Boolean
    abstract val multimediaTranslationEnabled: Boolean
    abstract val createdByUserIdEnabled: Boolean
    abstract val itemWeightEnabled: Boolean
    abstract val questCreatedByUserIdEnabled: Boolean
    abstract val questGameAreaEnabled: Boolean
    abstract val questGameScoreEnabled: Boolean
    abstract val reversedDurationEnabled: Boolean
    abstract val publicAppEnabled: Boolean
}
