/*
 * Models a quest's overall progress and works it out from the progress of its games.
 */
package pl.norririo.dormeren.questCommon.quest

import kotlin.time.Duration
import pl.norririo.dormeren.questCommon.questGame.QuestGame
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress

sealed class QuestProgress {

    object Unknown : QuestProgress()

    object NotStarted : QuestProgress()

    object Started : QuestProgress()

    data class Finished(
        val timeStart: Duration,
        val timeEnd: Duration,
        val password: String,
        val gameTime: Duration
    ) : QuestProgress()

    companion object {

        fun of(games: List<QuestGame>, password: String): QuestProgress {
            val finished = games.map { it.gameProgress }.filterIsInstance<QuestGameProgress.Finished>()
            return when {
                // Must stay first: with no games, finished.size == games.size holds at 0 == 0, and
                // minOf would then throw on the empty list.
                games.isEmpty() -> Unknown
                // Finished only when every game is finished. The start is the earliest game start
                // and the end is the latest game end. gameTime adds up each game's own span, so
                // gaps between games are not counted. Example: games running 10–20 and 30–45 give
                // timeStart 10, timeEnd 45 and gameTime 25.
                finished.size == games.size -> Finished(
                    timeStart = finished.minOf { it.timeStart },
                    timeEnd = finished.maxOf { it.timeEnd },
                    password = password,
                    gameTime = finished.fold(Duration.ZERO) { sum, game -> sum + (game.timeEnd - game.timeStart) }
                )
                // Any other mix falls to Started, including a single started game or some finished
                // games alongside unstarted ones.
                games.all { it.gameProgress == QuestGameProgress.NotStarted } -> NotStarted
                else -> Started
            }
        }
    }
}
