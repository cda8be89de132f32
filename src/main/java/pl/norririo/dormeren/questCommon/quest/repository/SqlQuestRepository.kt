/*
 * Reads quests from the local quest table and joins each one with its games from the game
 * repository; each quest's progress is worked out from those games. All three public lookups go
 * through readQuests. It copies every matching row out, closes the cursor, and only then builds
 * the Quest and QuestDetail values. Name search and the started filter run in memory after the
 * full read.
 */
package pl.norririo.dormeren.questCommon.quest.repository

import android.content.Context
import android.database.Cursor
import kotlin.time.Duration.Companion.minutes
import pl.norririo.dormeren.dormerenCommon.baseItem.HtmlDescription
import pl.norririo.dormeren.questCommon.quest.Quest
import pl.norririo.dormeren.questCommon.quest.QuestDetail
import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.quest.QuestProgress
import pl.norririo.dormeren.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance

class SqlQuestRepository(
    private val context: Context,
    private val questGameRepository: QuestGameRepository
) : QuestRepository, QuestDetailRepository {

    /**
     * Matches without regard to case; the default empty query matches every name, because any
     * string contains the empty string.
     */
    override suspend fun getQuests(query: String) =
        readQuests("", emptyArray()).map { it.quest }.filter { it.name.contains(query, ignoreCase = true) }

    /**
     * Leaves out Unknown, NotStarted and Finished quests, so a quest with no games never appears
     * here.
     */
    override suspend fun getStartedQuests() =
        readQuests("", emptyArray()).map { it.quest }.filter { it.progress == QuestProgress.Started }

    /**
     * The id is passed as a bound argument, and firstOrNull gives null when no row matches.
     */
    override suspend fun findQuestDetail(questId: QuestId) =
        readQuests("WHERE id = ?", arrayOf(questId.rawValue.toString())).firstOrNull()

    /**
     * where is pasted into the SQL text before ORDER BY, so it must carry its own WHERE keyword or
     * be empty; args fill its ? placeholders in order.
     */
    private suspend fun readQuests(where: String, args: Array<String>): List<QuestDetail> {
        // Rows are copied out inside use, so the cursor is closed before the game repository runs
        // its own queries for each quest.
        val rows = DormerenDatabaseManager.getDatabase(context).rawQuery(
            "SELECT id, name, photo_id, lat, lng, distance_meters, duration_minutes, password, kind, description " +
                "FROM quest $where ORDER BY position",
            args
        ).use { cursor -> buildList { while (cursor.moveToNext()) add(Row(cursor)) } }
        return rows.map { row ->
            val games = questGameRepository.getGames(QuestId(row.id))
            val quest = Quest(
                id = QuestId(row.id),
                name = row.name,
                photoId = row.photoId,
                position = if (row.lat != null && row.lng != null) LatLngAlt.create(row.lat, row.lng) else null,
                distance = Distance(row.distanceMeters.toDouble()),
                duration = row.durationMinutes.minutes,
                progress = QuestProgress.of(games, row.password.orEmpty())
            )
            // Only the exact kind text QUIZ marks a quiz; any other value, including the same word
            // in another case, does not.
            QuestDetail(quest, HtmlDescription(row.description), row.kind == "QUIZ", games)
        }
    }

    /**
     * Holds one cursor row, read by fixed column index, so these indexes must follow the column
     * order of the SELECT in readQuests.
     */
    private class Row(cursor: Cursor) {
        val id = cursor.getInt(0)
        /**
         * name, kind and description are declared non-null, so a NULL in any of those columns
         * fails here with a null check.
         */
        val name: String = cursor.getString(1)
        /**
         * Nullable columns are checked with isNull first, because getInt and getDouble cannot
         * return null.
         */
        val photoId = cursor.intOrNull(2)
        val lat = if (cursor.isNull(3)) null else cursor.getDouble(3)
        val lng = if (cursor.isNull(4)) null else cursor.getDouble(4)
        val distanceMeters = cursor.getInt(5)
        val durationMinutes = cursor.getInt(6)
        val password: String? = cursor.getString(7)
        val kind: String = cursor.getString(8)
        val description: String = cursor.getString(9)

        private fun Cursor.intOrNull(index: Int) = if (isNull(index)) null else getInt(index)
    }
}
