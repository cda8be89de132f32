/*
 * Reads categories from SQLite and builds them into a one-level tree. Rows arrive ordered by
 * position; a top-level row with children becomes a Parent that holds them, and one without
 * children becomes a plain Child.
 */
package pl.norririo.dormeren.guideRepository.category

import android.content.Context
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.dormeren.coretreespotbridge.category.CategoryType
import pl.norririo.dormeren.guideCommon.category.Category
import pl.norririo.dormeren.guideCommon.category.repository.CategoryRepository
import pl.norririo.dormeren.guideRepository.intOrNull
import pl.norririo.dormeren.guideRepository.query

class SqlCategoryRepository(private val context: Context) : CategoryRepository {

    /**
     * Mirrors one category row; parentId is null for top-level rows.
     */
    private class Row(val id: Int, val parentId: Int?, val name: String, val iconId: Int?) {
        fun toChild() = Category.Child(id, name, iconId)
    }

    override suspend fun getCategories(type: CategoryType): List<Category> = withContext(DispatcherProvider.IO) {
        val rows = rows("type = ?", listOf(type.name))
        // Children are grouped by parent id, and only groups whose key is a top-level row of this
        // type are used, so deeper rows are dropped.
        val children = rows.filter { it.parentId != null }.groupBy { it.parentId }
        rows.filter { it.parentId == null }.map { top ->
            children[top.id]?.let { Category.Parent(top.id, top.name, top.iconId, it.map(Row::toChild)) } ?: top.toChild()
        }
    }

    override suspend fun getLeafCategories(categoryId: Int): List<Category.Child> = withContext(DispatcherProvider.IO) {
        val id = categoryId.toString()
        val rows = rows("id = ? OR parent_id = ?", listOf(id, id))
        // Returns the children of categoryId, or the category itself when it has none. E.g. id 5
        // with rows 8 and 9 under parent 5 gives 8 and 9; an unknown id gives an empty list.
        rows.filter { it.parentId == categoryId }.ifEmpty { rows }.map(Row::toChild)
    }

    /**
     * The where fragment is inserted as given, and its values are bound through args.
     */
    private fun rows(where: String, args: List<String>) = context.query(
        "SELECT id, parent_id, name, icon_id FROM category WHERE $where ORDER BY position", args
    ) { Row(it.getInt(0), it.intOrNull(1), it.getString(2), it.intOrNull(3)) }
}
