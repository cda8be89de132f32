/*
 * Maps a count of finished games to a UserLevel by finding the last level whose threshold is
 * reached and the first one not yet reached.
 */
package pl.dormeren.amistad.appQuest.user

import pl.norririo.dormeren.questCommon.questLevel.QuestLevel

/**
 * Calculates which level the user has reached based on the number of finished games.
 */
class LevelPointsCalculator(private val levels: List<QuestLevel>) {

    fun calculate(userFinishedGames: Int): UserLevel {
        // Both searches agree only when levels are ordered by ascending minFinishedGames; each
        // returns -1 when nothing matches.
        val userCurrentLevelIndex = levels.indexOfLast { it.minFinishedGames <= userFinishedGames }
        val nextLevelIndex = levels.indexOfFirst { it.minFinishedGames > userFinishedGames }

        // getOrNull turns a -1 index into null.
        val level = levels.getOrNull(userCurrentLevelIndex)
        val nextLevel = levels.getOrNull(nextLevelIndex)

        // This happens for an empty list, or for a count below every threshold.
        return if (level == null) {
            UserLevel.NoLevel
        } else {
            if (nextLevel == null) {
                UserLevel.MaxLevel(userCurrentLevelIndex, level, userFinishedGames)
            } else {
                // For thresholds 0, 5 and 12 with 8 games, the level index is 1 and progress is 3
                // of 7.
                val progress = CurrentLevelProgress(
                        userGamesInLevel = userFinishedGames - level.minFinishedGames,
                        totalGamesInLevel = nextLevel.minFinishedGames - level.minFinishedGames
                )
                UserLevel.Level(userCurrentLevelIndex, level, userFinishedGames, progress, nextLevel.name)
            }
        }
    }
}
