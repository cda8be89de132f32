package pl.norririo.dormeren.questCommon.quest

import kotlin.time.Duration
import pl.norririo.dormeren.questCommon.questGame.QuestGame
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress

/** How far the player got in a quest, worked out from its games. */
sealed class QuestProgress {

    /** The quest has no games to judge by. */
    object Unknown : QuestProgress()

    object NotStarted : QuestProgress()

    object Started : QuestProgress()

    /** [timeStart] and [timeEnd] are times since the epoch; [gameTime] is the time spent in the games. */
    data class Finished(
        val timeStart: Duration,
        val timeEnd: Duration,
        val password: String,
        val gameTime: Duration
    ) : QuestProgress()

    companion object {

        /**
         * A quest is finished when all its games are: it spans from the first game's start to the
         * last game's end, and its game time sums the games' own times.
         */
        fun of(games: List<QuestGame>, password: String): QuestProgress {
            val finished = games.map { it.gameProgress }.filterIsInstance<QuestGameProgress.Finished>()
            return when {
                games.isEmpty() -> Unknown
                finished.size == games.size -> Finished(
                    timeStart = finished.minOf { it.timeStart },
                    timeEnd = finished.maxOf { it.timeEnd },
                    password = password,
                    gameTime = finished.fold(Duration.ZERO) { sum, game -> sum + (game.timeEnd - game.timeStart) }
                )
                games.all { it.gameProgress == QuestGameProgress.NotStarted } -> NotStarted
                else -> Started
            }
        }
    }
}
