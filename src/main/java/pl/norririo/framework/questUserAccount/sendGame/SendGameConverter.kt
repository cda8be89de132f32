/*
 * Turns locally finished quest and quiz progress into the API models sent to the server.
 * convertQuest builds one QuestGameApiModel per finished game and wraps them with the quest's
 * times, password and current language. convertQuiz does the same for a single game. Both cast
 * progress to Finished without checking it, so callers must pass finished data. All times are sent
 * as whole seconds.
 */
package pl.norririo.framework.questUserAccount.sendGame

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.questUserAccount.signIn.model.api.QuestApiModel
import pl.norririo.framework.questUserAccount.signIn.model.api.QuestGameApiModel
import pl.norririo.framework.questUserAccount.signIn.model.api.QuizApiModel
import pl.norririo.framework.questUserAccount.signIn.model.api.convertQuest
import pl.norririo.dormeren.questCommon.quest.QuestDetail
import pl.norririo.dormeren.questCommon.quest.QuestProgress
import pl.norririo.dormeren.questCommon.questGame.QuestGame
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress

class SendGameConverter {

    fun convertQuest(questDetail: QuestDetail): QuestApiModel {

        // Games not yet Finished are dropped, so a quest with three games, two of them finished,
        // yields two entries in gamePlays.
        val convertedGames = questDetail.games.filter { it.gameProgress is QuestGameProgress.Finished }.map { game ->

            val finishedGameProgress = game.gameProgress as QuestGameProgress.Finished
            // This resolves to the imported convertQuest, not this member, because the argument is
            // a game's finished progress rather than a QuestDetail.
            val questTasks = convertQuest(finishedGameProgress)

            QuestGameApiModel(
                timeStart = finishedGameProgress.timeStart.inWholeSeconds,
                scenarioIdClient = game.id.rawValue,
                timeEnd = finishedGameProgress.timeEnd.inWholeSeconds,
                helpUsedCount = finishedGameProgress.helpUsedCount,
                tasks = questTasks,
            )
        }

        // The language falls back to "pl" when the locale yields none; convertQuiz uses the same
        // rule.
        val locale = LanguageManager.getCurrentLocale().language ?: "pl"
        // Unlike the games, the quest itself is not filtered, so an unfinished quest makes this
        // cast throw ClassCastException.
        val finishedProgress = questDetail.progress as QuestProgress.Finished
        return QuestApiModel(
            timeStart = finishedProgress.timeStart.inWholeSeconds,
            timeEnd = finishedProgress.timeEnd.inWholeSeconds,
            language = locale,
            scenarioIdClient = questDetail.id.rawValue,
            scenarioPassword = finishedProgress.password,
            gamePlays = convertedGames
        )
    }

    fun convertQuiz(questGame: QuestGame): QuizApiModel {
        val locale = LanguageManager.getCurrentLocale().language ?: "pl"


        // Same precondition as above: an unfinished game makes this cast throw.
        val finishedProgress = questGame.gameProgress as QuestGameProgress.Finished
        val tasks = convertQuest(finishedProgress)
        val game = QuestGameApiModel(
            timeStart = finishedProgress.timeStart.inWholeSeconds,
            scenarioIdClient = questGame.id.rawValue,
            timeEnd = finishedProgress.timeEnd.inWholeSeconds,
            helpUsedCount = finishedProgress.helpUsedCount,
            tasks = tasks,
        )
        return QuizApiModel(
            timeStart = finishedProgress.timeStart.inWholeSeconds,
            timeEnd = finishedProgress.timeEnd.inWholeSeconds,
            language = locale,
            scenarioIdClient = questGame.id.rawValue,
            gamePlay = game
        )
    }
}
