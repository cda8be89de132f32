/*
 * Builds quest games from the quest_game and quest_task tables and keeps each game's progress as
 * JSON in a private shared-preferences file, keyed by game id. Reading a game merges both sources:
 * task points come from SQL, answers come from the stored progress, and the scores are computed
 * from the two. Saving a Finished progress also queues an upload. A quiz queues just that game;
 * any other quest is queued only once every one of its games is finished.
 */
package pl.norririo.dormeren.questCommon.questGame.repository

import android.content.Context
import com.google.gson.Gson
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.quest.QuestProgress
import pl.norririo.dormeren.questCommon.questGame.QuestGame
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress
import pl.norririo.dormeren.questCommon.questGame.TaskAnswer
import pl.norririo.dormeren.questCommon.sendGame.SendQuestGamePreferences
import pl.norririo.dormeren.questCommon.sendGame.SendQuestPreferences
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager

class SqlQuestGameRepository(
    private val context: Context,
    private val sendQuestPreferences: SendQuestPreferences,
    private val sendQuestGamePreferences: SendQuestGamePreferences
) : QuestGameRepository {

    /**
     * Holds one entry per game, keyed by the game id as decimal text; an absent entry means the
     * game has not started.
     */
    private val progressPreferences = context.getSharedPreferences("quest_game_progress", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Both lookups share readGames; the where text names the single bound id parameter.
     */
    override suspend fun getGames(questId: QuestId) = readGames("quest_id = ?", questId.rawValue)

    override suspend fun findGame(questGameId: QuestGameId) = readGames("id = ?", questGameId.rawValue).firstOrNull()

    override suspend fun saveProgress(questGameId: QuestGameId, progress: QuestGameProgress) {
        // The key is the decimal game id, which is the same key readGame looks up.
        val key = questGameId.rawValue.toString()
        val edit = progressPreferences.edit()
        when (progress) {
            // NotStarted removes the entry instead of storing it, so a later readGame falls back
            // to NotStarted.
            QuestGameProgress.NotStarted -> edit.remove(key)
            is QuestGameProgress.Started ->
                edit.putString(key, gson.toJson(Stored(progress.timeStart, null, progress.helpUsedCount, progress.answers)))
            is QuestGameProgress.Finished ->
                edit.putString(key, gson.toJson(Stored(progress.timeStart, progress.timeEnd, progress.helpUsedCount, progress.answers)))
        }
        // commit writes the change to disk before it returns, unlike apply.
        edit.commit()
        // Only a finished game can lead to an upload; Started and NotStarted stop here.
        if (progress !is QuestGameProgress.Finished) return
        // If the game id has no row in quest_game, the call ends without queuing anything.
        val game = findGame(questGameId) ?: return
        // Reads the kind of the parent quest; a missing quest row gives null, which then takes the
        // non-quiz branch.
        val kind = database().rawQuery("SELECT kind FROM quest WHERE id = ?", arrayOf(game.questId.rawValue.toString()))
            .use { if (it.moveToFirst()) it.getString(0) else null }
        // Each quiz game is queued as soon as it finishes.
        if (kind == "QUIZ") {
            sendQuestGamePreferences.addQuestGame(questGameId)
        } else if (QuestProgress.of(getGames(game.questId), "") is QuestProgress.Finished) {
            // Other quests are queued only when QuestProgress.of reports Finished for all their
            // games; the empty password serves only that check. The send queue is a set, so saving
            // a finished game again leaves it unchanged.
            sendQuestPreferences.addQuest(game.questId)
        }
    }

    private fun database() = DormerenDatabaseManager.getDatabase(context)

    /**
     * Copies all rows out before the cursor closes, then builds each game, which runs another
     * query per game.
     */
    private fun readGames(where: String, id: Int): List<QuestGame> {
        val rows = database().rawQuery(
            "SELECT id, quest_id, name FROM quest_game WHERE $where ORDER BY position", arrayOf(id.toString())
        ).use { cursor -> buildList { while (cursor.moveToNext()) add(Triple(cursor.getInt(0), cursor.getInt(1), cursor.getString(2))) } }
        return rows.map { (gameId, questId, name) -> readGame(gameId, questId, name) }
    }

    /**
     * userScore adds the points of correctly answered tasks, and maxScore adds the points of all
     * tasks. Example: with task 1 worth 5 and task 2 worth 3, where task 1 is right and task 2 is
     * wrong, the result is userScore 5, maxScore 8 and solvedTasksCount 1.
     */
    private fun readGame(id: Int, questId: Int, name: String): QuestGame {
        val taskPoints = database().rawQuery("SELECT id, points FROM quest_task WHERE game_id = ?", arrayOf(id.toString()))
            .use { cursor -> buildMap { while (cursor.moveToNext()) put(cursor.getInt(0), cursor.getInt(1)) } }
        // Turns the stored JSON back into progress through Stored; when no entry exists, the game
        // is NotStarted.
        val progress = progressPreferences.getString(id.toString(), null)
            ?.let { gson.fromJson(it, Stored::class.java).toProgress() }
            ?: QuestGameProgress.NotStarted
        val answers = when (progress) {
            is QuestGameProgress.Started -> progress.answers
            is QuestGameProgress.Finished -> progress.answers
            QuestGameProgress.NotStarted -> emptyList()
        }
        // A correct answer whose taskId has no quest_task row adds 0 points but still counts in
        // solvedTasksCount.
        val rightAnswers = answers.filter { it.isCorrect }
        return QuestGame(
            id = QuestGameId(id),
            questId = QuestId(questId),
            name = name,
            gameProgress = progress,
            userScore = rightAnswers.sumOf { taskPoints[it.taskId] ?: 0 },
            maxScore = taskPoints.values.sum(),
            solvedTasksCount = rightAnswers.size
        )
    }

    /**
     * The JSON form of stored progress: times are whole milliseconds, and timeEnd stays null while
     * the game is only started.
     */
    private class Stored(val timeStart: Long, val timeEnd: Long?, val helpUsedCount: Int, val answers: List<TaskAnswer>) {

        /**
         * Turning a Duration into whole milliseconds drops any part below a millisecond.
         */
        constructor(timeStart: Duration, timeEnd: Duration?, helpUsedCount: Int, answers: List<TaskAnswer>) :
            this(timeStart.inWholeMilliseconds, timeEnd?.inWholeMilliseconds, helpUsedCount, answers)

        /**
         * On reload, a null timeEnd is the only thing that tells Started apart from Finished.
         */
        fun toProgress(): QuestGameProgress = if (timeEnd == null) {
            QuestGameProgress.Started(timeStart.milliseconds, helpUsedCount, answers)
        } else {
            QuestGameProgress.Finished(timeStart.milliseconds, timeEnd.milliseconds, helpUsedCount, answers)
        }
    }
}
