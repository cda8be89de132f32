/*
 * Models one expandable group of the category list: a category and its child categories, each with
 * its own checked flag. The view holders flip these flags, and getSelectedCategories turns them
 * into the categories to return. A parent whose category is a child category can add itself to
 * that result.
 */
package pl.dormeren.amistad.appCategories.viewEntity

import com.bignerdranch.expandablerecyclerview.model.Parent
import pl.norririo.dormeren.guideCommon.category.Category

class CategoryHierarchyParent(
    val parent: Category,
    childCategories: List<Category.Child>,
    var isChecked: Boolean = true
) : Parent<CategoryHierarchyChild> {

    /**
     * Both getters read children, declared below, only when called. For a parent with no children,
     * both are true at once.
     */
    val allChildrenChecked get() = children.all { it.isChecked }
    val noneChildrenChecked get() = children.none { it.isChecked }

    /**
     * Each child starts with the parent's initial flag, so a checked parent begins with all
     * children checked.
     */
    val children = childCategories.map { CategoryHierarchyChild(it, isChecked) }

    /**
     * Returns a new list on each call, so adding or removing entries does not change children. The
     * child objects in it are the same ones, so flag changes do show through.
     */
    override fun getChildList(): MutableList<CategoryHierarchyChild> = children.toMutableList()

    override fun isInitiallyExpanded(): Boolean = false

    /**
     * Returns the checked child categories. A checked parent that is itself a child category is appended as well.
     */
    fun getSelectedCategories(): List<Category> {
        val selectedCategoriesWithoutSkippedCategories = children
            .filter { it.isChecked }
            .map { it.child }
        return if (isChecked && parent is Category.Child) {
            selectedCategoriesWithoutSkippedCategories + parent
        } else {
            selectedCategoriesWithoutSkippedCategories
        }
    }
}
