/*
 * Progress inside one level.
 */
package pl.dormeren.amistad.appQuest.user

data class CurrentLevelProgress(
        val userGamesInLevel: Int,
        val totalGamesInLevel: Int
) {

    /**
     * Computed once; 3 of 10 gives 7.
     */
    val missingPointsToNextLevel = totalGamesInLevel - userGamesInLevel
}
