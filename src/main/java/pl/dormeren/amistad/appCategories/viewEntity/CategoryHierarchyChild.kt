/*
 * Pairs one child category with a mutable checked flag, and prints both for debugging.
 */
package pl.dormeren.amistad.appCategories.viewEntity

import pl.norririo.dormeren.guideCommon.category.Category

class CategoryHierarchyChild(val child: Category.Child, var isChecked: Boolean = true) {

    override fun toString(): String = "CategoryHierarchyChild ${child.name} selected $isChecked"
}
