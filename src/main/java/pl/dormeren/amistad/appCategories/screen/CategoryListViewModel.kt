/*
 * Loads the categories of one type and wraps each one as an expandable parent row.
 */
package pl.dormeren.amistad.appCategories.screen

import androidx.lifecycle.ViewModel
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyParent
import pl.norririo.dormeren.coretreespotbridge.category.CategoryType
import pl.norririo.dormeren.guideCommon.category.Category
import pl.norririo.dormeren.guideCommon.category.repository.CategoryRepository

class CategoryListViewModel(private val categoryRepository: CategoryRepository) : ViewModel() {

    suspend fun getSingleCategoryCategories(categoryType: CategoryType): List<CategoryHierarchyParent> =
        categoryRepository.getCategories(categoryType).map {
            // A category that is not a Category.Parent gets an empty child list, so it shows as a
            // row with nothing to expand.
            CategoryHierarchyParent(it, (it as? Category.Parent)?.children.orEmpty())
        }
}
