/*
 * Gives the expandable category list its row types and view holders: parents report type 0 and
 * children type 1, whatever their position. Each create method inflates the matching row layout,
 * wraps it in the noncheckable holder and gives it the adapter.
 */
package pl.dormeren.amistad.appCategories.viewHolder.noncheckable

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bignerdranch.expandablerecyclerview.model.Parent
import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.library.lists.recyclerView.expandable.ExpandableViewHolderManager
import pl.dormeren.amistad.appCategories.R
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyChild
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyParent

class CategoryHierarchyViewHolderManager(layoutInflater: LayoutInflater)
    : ExpandableViewHolderManager<CategoryHierarchyParent, CategoryHierarchyChild>(layoutInflater) {
    /**
     * One fixed type means every child shares row_category_child, and it differs from the parent
     * type 0 so the two row kinds stay distinct.
     */
    override fun getChildType(parentPosition: Int, childPosition: Int, child: CategoryHierarchyChild): Int {
        return 1
    }

    override fun getParentType(parentPosition: Int, parent: Parent<CategoryHierarchyChild>): Int {
        return 0
    }

    override fun createChildViewHolder(viewType: Int, parent: ViewGroup): BaseChildViewHolder<CategoryHierarchyParent, CategoryHierarchyChild> {
        val view = layoutInflater.inflate(R.layout.row_category_child, parent, false)
        val viewHolder = CategoryChildViewHolder(view)
        // The reference is copied at creation, so a holder made while the base adapter is still
        // null keeps null.
        viewHolder.itemAdapter = adapter
        return viewHolder
    }

    override fun createParentViewHolder(viewType: Int, parent: ViewGroup): BaseParentViewHolder<CategoryHierarchyParent, CategoryHierarchyChild> {
        val view = layoutInflater.inflate(R.layout.row_category_parent, parent, false)
        val parentViewHolder = CategoryParentViewHolder(view)
        parentViewHolder.itemAdapter = adapter
        return parentViewHolder
    }
}
