package pl.norririo.dormeren.guideCommon.category.repository

import pl.norririo.dormeren.coretreespotbridge.category.CategoryType
import pl.norririo.dormeren.guideCommon.category.Category

interface CategoryRepository {
    /** Top-level categories in order: a Parent with its children, or a Child when it has none. */
    suspend fun getCategories(type: CategoryType): List<Category>

    /** The category itself when it is a leaf, else its children; empty for an unknown id. */
    suspend fun getLeafCategories(categoryId: Int): List<Category.Child>
}
