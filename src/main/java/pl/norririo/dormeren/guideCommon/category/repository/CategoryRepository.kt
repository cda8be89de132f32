/*
 * Declares suspending category loads: all categories of one CategoryType, and the Child categories
 * for a category id.
 */
package pl.norririo.dormeren.guideCommon.category.repository

import pl.norririo.dormeren.coretreespotbridge.category.CategoryType
import pl.norririo.dormeren.guideCommon.category.Category

interface CategoryRepository {
    suspend fun getCategories(type: CategoryType): List<Category>

    suspend fun getLeafCategories(categoryId: Int): List<Category.Child>
}
