/*
 * Process-wide access point. It builds server URLs from the application's base URL and hands out
 * one shared writable database through a single cached helper.
 */
package pl.norririo.framework.dormeren_database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication

object DormerenDatabaseManager {

    private var helper: ContentDatabaseHelper? = null

    fun getBaseUrl(): String = DormerenApplication.baseUrl

    fun getMediaUrl(mediaId: Int, size: ImageSize? = null): String =
        getBaseUrl().trimEnd('/') + "/media/get/$mediaId" + (size?.let { "?size=${it.key}" } ?: "")

    @Synchronized
    fun getDatabase(context: Context): SQLiteDatabase {
        val application = context.applicationContext
        // Synchronized so that concurrent callers share one helper. The helper is replaced only
        // when the application context differs from the cached one.
        val current = helper?.takeIf { it.context === application }
            ?: ContentDatabaseHelper(application).also { helper = it }
        return current.writableDatabase
    }
}
