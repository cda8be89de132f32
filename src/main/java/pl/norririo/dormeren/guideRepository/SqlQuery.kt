/*
 * Runs raw SQL on the framework database and maps each cursor row, with helpers that read nullable
 * columns.
 */
package pl.norririo.dormeren.guideRepository

import android.content.Context
import android.database.Cursor
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager

/**
 * generateSequence ends at the first null, which is why row must return a non-null T; use closes
 * the cursor once toList has read every row.
 */
internal fun <T : Any> Context.query(sql: String, args: List<String>, row: (Cursor) -> T): List<T> =
    DormerenDatabaseManager.getDatabase(this).rawQuery(sql, args.toTypedArray()).use { cursor ->
        generateSequence { if (cursor.moveToNext()) row(cursor) else null }.toList()
    }

/**
 * Checking isNull first keeps SQL NULL from reading as 0.
 */
internal fun Cursor.intOrNull(i: Int) = if (isNull(i)) null else getInt(i)
internal fun Cursor.longOrNull(i: Int) = if (isNull(i)) null else getLong(i)
internal fun Cursor.doubleOrNull(i: Int) = if (isNull(i)) null else getDouble(i)
