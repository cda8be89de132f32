/*
 * Reads every quest_level row into a QuestLevel, sorted by the number of finished games required,
 * with id breaking ties so levels with equal thresholds keep a fixed order.
 */
package pl.norririo.dormeren.questCommon.questLevel.repository

import android.content.Context
import pl.norririo.dormeren.questCommon.questLevel.QuestLevel
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager

class SqlQuestLevelRepository(private val context: Context) : QuestLevelRepository {

    override suspend fun getLevels(): List<QuestLevel> =
        DormerenDatabaseManager.getDatabase(context).rawQuery(
            "SELECT name, min_finished_games, photo_id FROM quest_level ORDER BY min_finished_games, id",
            emptyArray()
        ).use { cursor ->
            buildList {
                while (cursor.moveToNext()) {
                    // A NULL photo_id stays null, so the level later shows the caller's
                    // placeholder.
                    val photoId = if (cursor.isNull(2)) null else cursor.getInt(2)
                    add(QuestLevel(cursor.getString(0), cursor.getInt(1), photoId))
                }
            }
        }
}
