/*
 * Replaces the local content with the server's. download fetches one JSON document from the
 * content endpoint. synchronize then clears every content table and uses Writer to insert the
 * document's rows, all inside one transaction. Writer walks the document in a fixed order and maps
 * JSON keys to columns, adding parent ids, link rows and array positions.
 */
package pl.norririo.framework.dormeren_database.sync

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import pl.norririo.framework.dormeren_database.ContentDatabaseHelper
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager

class ContentSynchronizer(private val context: Context) {

    fun synchronize() {
        // Downloading and parsing happen before the transaction begins, so a network or JSON error
        // never touches the database.
        val document = JSONObject(download())
        val db = DormerenDatabaseManager.getDatabase(context)
        db.beginTransaction()
        try {
            // Without setTransactionSuccessful, endTransaction rolls back these deletes together
            // with any partial inserts, so the old content stays.
            ContentDatabaseHelper.CONTENT_TABLES.forEach { db.delete(it, null, null) }
            Writer(db).write(document)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun download(): String {
        val connection = URL(DormerenDatabaseManager.getBaseUrl().trimEnd('/') + "/content").openConnection()
            as HttpURLConnection
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        try {
            // Reading responseCode sends the request. Any status outside 200–299 becomes an
            // IOException.
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode}")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private class Writer(private val db: SQLiteDatabase) {

        /**
         * Holds each table's column names, so the schema is queried at most once per table per
         * sync.
         */
        private val columns = mutableMapOf<String, Set<String>>()
        /**
         * No zone is given in the pattern, so dates are read in the device's default time zone.
         */
        private val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US)

        fun write(document: JSONObject) {
            // Top-level categories get a null parent_id and their own type. Children get parent_id
            // and type from their parent; these extras override the child's own JSON values
            // because extras are applied last.
            document.getJSONArray("categories").forEachObject { index, category ->
                insert("category", category, index, "parent_id" to null)
                category.getJSONArray("children").forEachObject { childIndex, child ->
                    insert("category", child, childIndex, "parent_id" to category.getInt("id"), "type" to category.getString("type"))
                }
            }
            document.getJSONArray("places").forEachObject { index, place -> insertItem("place", place, index) }
            document.getJSONArray("segments").forEachObject { index, segment -> insert("segment", segment, index) }
            // Each trip's placeIds and segmentIds arrays become ordered rows in the link tables.
            document.getJSONArray("trips").forEachObject { index, trip ->
                insertItem("trip", trip, index)
                link("trip_place", "trip_id", trip, "placeIds", "place_id")
                link("trip_segment", "trip_id", trip, "segmentIds", "segment_id")
            }
            document.getJSONArray("events").forEachObject { index, event ->
                insertItem("event", event, index)
                link("event_place", "event_id", event, "placeIds", "place_id")
            }
            document.getJSONArray("articles").forEachObject { index, article -> insertItem("article", article, index) }
            document.getJSONArray("quests").forEachObject { index, quest ->
                insert("quest", quest, index)
                quest.getJSONArray("games").forEachObject { gameIndex, game ->
                    insert("quest_game", game, gameIndex, "quest_id" to quest.getInt("id"))
                    game.getJSONArray("tasks").forEachObject { taskIndex, task ->
                        insert("quest_task", task, taskIndex, "game_id" to game.getInt("id"))
                    }
                }
            }
            document.getJSONArray("levels").forEachObject { index, level -> insert("quest_level", level, index) }
        }

        /**
         * Besides the item's own row, an optional photos or audio array adds item_multimedia rows
         * tagged PHOTO or AUDIO. Each row holds the item's id, the media object's id and the
         * media's position in its array.
         */
        private fun insertItem(table: String, item: JSONObject, index: Int) {
            insert(table, item, index)
            listOf("photos" to "PHOTO", "audio" to "AUDIO").forEach { (key, kind) ->
                item.optJSONArray(key)?.forEachObject { position, media ->
                    insert("item_multimedia", media, position,
                        "item_id" to item.getInt("id"), "media_id" to media.getInt("id"), "kind" to kind)
                }
            }
        }

        /**
         * The id array is required, and getJSONArray throws if it is missing. For example,
         * placeIds [4, 9] on trip 2 give the rows (2, 4, 0) and (2, 9, 1).
         */
        private fun link(table: String, ownerColumn: String, owner: JSONObject, key: String, column: String) {
            val ids = owner.getJSONArray(key)
            for (i in 0 until ids.length()) {
                db.insertOrThrow(table, null, values(ownerColumn to owner.getInt("id"), column to ids.getInt(i), "position" to i))
            }
        }

        private fun insert(table: String, json: JSONObject, index: Int, vararg extra: Pair<String, Any?>) {
            val tableColumns = columns.getOrPut(table) {
                db.rawQuery("SELECT * FROM $table LIMIT 0", null).use { it.columnNames.toSet() }
            }
            // Converts camelCase keys to snake_case, so durationMinutes becomes duration_minutes,
            // and drops keys that match no column. Nested arrays such as children, games or tasks
            // are dropped this way. Date strings in _date columns become epoch milliseconds.
            val fields = json.keys().asSequence()
                .map { key -> key.replace(Regex("[A-Z]")) { "_" + it.value.lowercase() } to json.get(key) }
                .filter { it.first in tableColumns }
                .map { (column, value) ->
                    column to if (column.endsWith("_date") && value is String) dateFormat.parse(value)!!.time else value
                }
            // Tables without a position column, such as segment or quest_level, get no index.
            val position = listOf("position" to index).filter { "position" in tableColumns }
            // Later pairs overwrite earlier ones in ContentValues, so extras win over both JSON
            // fields and position.
            db.insertOrThrow(table, null, values(*(fields + position + extra).toList().toTypedArray()))
        }

        private fun values(vararg columns: Pair<String, Any?>) = ContentValues().apply {
            columns.forEach { (column, value) ->
                when (value) {
                    // Both null and JSONObject.NULL become SQL NULL. Other numbers, such as
                    // Double, are stored as REAL, and everything else, nested JSON included, is
                    // stored as text.
                    null, JSONObject.NULL -> putNull(column)
                    is Int -> put(column, value)
                    is Long -> put(column, value)
                    is Number -> put(column, value.toDouble())
                    is Boolean -> put(column, value)
                    else -> put(column, value.toString())
                }
            }
        }

        private fun JSONArray.forEachObject(action: (Int, JSONObject) -> Unit) {
            for (i in 0 until length()) action(i, getJSONObject(i))
        }
    }

    companion object {
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
        private const val TIMEOUT_MS = 15_000
    }
}
