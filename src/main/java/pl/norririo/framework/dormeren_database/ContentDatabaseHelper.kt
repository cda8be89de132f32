/*
 * Opens the local content SQLite database. On first open it creates every table from SCHEMA. On a
 * version change it drops the content tables and favourite, then recreates them. CONTENT_TABLES is
 * shared with the synchronizer, which empties exactly those tables before refilling them, so
 * favourite survives a sync but not an upgrade.
 */
package pl.norririo.framework.dormeren_database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class ContentDatabaseHelper(val context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {

    /**
     * Runs the statements in list order. They have no IF NOT EXISTS, so every table must be
     * absent; onUpgrade makes sure of this by dropping the tables first.
     */
    override fun onCreate(db: SQLiteDatabase) {
        SCHEMA.forEach(db::execSQL)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        (CONTENT_TABLES + "favourite").forEach { db.execSQL("DROP TABLE IF EXISTS $it") }
        onCreate(db)
    }

    companion object {
        const val NAME = "dormeren_content.db"
        /**
         * Raising this makes onUpgrade wipe any older database already on a device.
         */
        const val VERSION = 1

        /**
         * A table added to SCHEMA must also appear here or in the drop list. Otherwise onUpgrade
         * leaves it in place and onCreate then fails because the table already exists.
         */
        val CONTENT_TABLES = listOf(
            "category", "place", "trip", "segment", "trip_segment", "trip_place", "event", "event_place",
            "article", "item_multimedia", "quest", "quest_game", "quest_task", "quest_level"
        )

        /**
         * Column names must equal the snake_case form of the JSON keys, because the synchronizer
         * keeps only keys that convert to an existing column; for example, cityName fills
         * city_name. Columns ending in _date hold epoch milliseconds, and position receives the
         * array index.
         */
        private val SCHEMA = listOf(
            "CREATE TABLE category (id INTEGER PRIMARY KEY, parent_id INTEGER, type TEXT NOT NULL, name TEXT NOT NULL, icon_id INTEGER, position INTEGER NOT NULL)",
            "CREATE TABLE place (id INTEGER PRIMARY KEY, category_id INTEGER, name TEXT NOT NULL, city_name TEXT NOT NULL, description TEXT NOT NULL, lat REAL NOT NULL, lng REAL NOT NULL, alt REAL, email TEXT, phone TEXT, www TEXT, position INTEGER NOT NULL)",
            "CREATE TABLE trip (id INTEGER PRIMARY KEY, category_id INTEGER, name TEXT NOT NULL, description TEXT NOT NULL, duration_minutes INTEGER NOT NULL, distance_meters INTEGER NOT NULL, difficulty TEXT NOT NULL, track TEXT NOT NULL, commands TEXT NOT NULL, position INTEGER NOT NULL)",
            "CREATE TABLE segment (id INTEGER PRIMARY KEY, color TEXT, points TEXT NOT NULL)",
            "CREATE TABLE trip_segment (trip_id INTEGER NOT NULL, segment_id INTEGER NOT NULL, position INTEGER NOT NULL)",
            "CREATE TABLE trip_place (trip_id INTEGER NOT NULL, place_id INTEGER NOT NULL, position INTEGER NOT NULL)",
            "CREATE TABLE event (id INTEGER PRIMARY KEY, category_id INTEGER, name TEXT NOT NULL, address TEXT NOT NULL, description TEXT NOT NULL, start_date INTEGER, end_date INTEGER, lat REAL, lng REAL, email TEXT, phone TEXT, www TEXT, position INTEGER NOT NULL)",
            "CREATE TABLE event_place (event_id INTEGER NOT NULL, place_id INTEGER NOT NULL, position INTEGER NOT NULL)",
            "CREATE TABLE article (id INTEGER PRIMARY KEY, name TEXT NOT NULL, description TEXT NOT NULL, position INTEGER NOT NULL)",
            "CREATE TABLE item_multimedia (item_id INTEGER NOT NULL, media_id INTEGER NOT NULL, kind TEXT NOT NULL, description TEXT, role TEXT, position INTEGER NOT NULL)",
            "CREATE TABLE quest (id INTEGER PRIMARY KEY, kind TEXT NOT NULL, name TEXT NOT NULL, description TEXT NOT NULL, photo_id INTEGER, lat REAL, lng REAL, distance_meters INTEGER NOT NULL, duration_minutes INTEGER NOT NULL, password TEXT, position INTEGER NOT NULL)",
            "CREATE TABLE quest_game (id INTEGER PRIMARY KEY, quest_id INTEGER NOT NULL, name TEXT NOT NULL, position INTEGER NOT NULL)",
            "CREATE TABLE quest_task (id INTEGER PRIMARY KEY, game_id INTEGER NOT NULL, question TEXT NOT NULL, answers TEXT NOT NULL, correct_answer INTEGER NOT NULL, points INTEGER NOT NULL, hint TEXT, photo_id INTEGER, position INTEGER NOT NULL)",
            "CREATE TABLE quest_level (id INTEGER PRIMARY KEY, name TEXT NOT NULL, min_finished_games INTEGER NOT NULL, photo_id INTEGER)",
            "CREATE TABLE favourite (item_id INTEGER PRIMARY KEY)"
        )
    }
}
