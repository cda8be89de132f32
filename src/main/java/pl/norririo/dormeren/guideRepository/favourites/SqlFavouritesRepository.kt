/*
 * Stores favourite item ids in the favourite table, which ItemFilter's Favourites clause reads.
 * Each call runs on the IO dispatcher.
 */
package pl.norririo.dormeren.guideRepository.favourites

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.dormeren.dormerenCommon.favourites.FavouritesRepository
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager

class SqlFavouritesRepository(private val context: Context) : FavouritesRepository {

    /**
     * Getter, so each access asks the manager for the database again instead of holding a
     * reference.
     */
    private val database get() = DormerenDatabaseManager.getDatabase(context)

    override suspend fun isFavourite(itemId: ItemId): Boolean = withContext(DispatcherProvider.IO) {
        // True when at least one row matches; use closes the cursor afterwards.
        database.rawQuery("SELECT 1 FROM favourite WHERE item_id = ?", arrayOf(itemId.rawValue.toString()))
            .use { it.moveToFirst() }
    }

    override suspend fun addToFavourites(itemId: ItemId) = withContext(DispatcherProvider.IO) {
        val values = ContentValues().apply { put("item_id", itemId.rawValue) }
        // With CONFLICT_IGNORE, a row that breaks a table constraint is skipped instead of raising
        // an error.
        database.insertWithOnConflict("favourite", null, values, SQLiteDatabase.CONFLICT_IGNORE)
        // Returns Unit, so the insert's row id does not become the function's result type.
        Unit
    }

    override suspend fun removeFromFavourites(itemId: ItemId) = withContext(DispatcherProvider.IO) {
        database.delete("favourite", "item_id = ?", arrayOf(itemId.rawValue.toString()))
        Unit
    }
}
