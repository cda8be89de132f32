/*
 * LevelPointsCalculator returns one of these types. Level carries progress toward the next named
 * level. MaxLevel has no higher threshold. NoLevel always reports zero games, whatever the count
 * was.
 */
package pl.dormeren.amistad.appQuest.user

import pl.norririo.dormeren.questCommon.questLevel.QuestLevel

sealed class UserLevel(val userFinishedGames: Int) {

    class Level(
            val levelIndex: Int,
            val questLevel: QuestLevel,
            userFinishedGames: Int,
            val currentLevelProgress: CurrentLevelProgress,
            val nextLevelName: String
    ) : UserLevel(userFinishedGames)

    object NoLevel : UserLevel(0)

    class MaxLevel(
            val levelIndex: Int,
            val questLevel: QuestLevel,
            userFinishedGames: Int
    ) : UserLevel(userFinishedGames = userFinishedGames)
}
