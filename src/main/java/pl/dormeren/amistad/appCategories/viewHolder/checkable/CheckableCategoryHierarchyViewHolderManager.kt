/*
 * Creates the view holders for a checkable, expandable category list. There is one row type for
 * groups and one for children, each inflated from its own layout. Each new holder gets the
 * manager's adapter, so checkbox listeners can ask for a group refresh after they change flags.
 * Type lookup and holder creation are called by the inherited manager logic.
 */
package pl.dormeren.amistad.appCategories.viewHolder.checkable

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bignerdranch.expandablerecyclerview.model.Parent
import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.library.lists.recyclerView.expandable.ExpandableViewHolderManager
import pl.dormeren.amistad.appCategories.R
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyChild
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyParent

class CheckableCategoryHierarchyViewHolderManager(layoutInflater: LayoutInflater) :
    ExpandableViewHolderManager<CategoryHierarchyParent, CategoryHierarchyChild>(layoutInflater) {

    /**
     * Every group gets the same type and every child another. This means the viewType argument of
     * the create methods is never checked.
     */
    override fun getParentType(parentPosition: Int, parent: Parent<CategoryHierarchyChild>): Int = PARENT

    override fun getChildType(
        parentPosition: Int, childPosition: Int, child: CategoryHierarchyChild
    ): Int = CHILD

    override fun createParentViewHolder(
        viewType: Int, parent: ViewGroup
    ): BaseParentViewHolder<CategoryHierarchyParent, CategoryHierarchyChild> {
        // The view is inflated with attachToRoot false, because the RecyclerView attaches the row
        // itself.
        val viewHolder = CategoryCheckableParentViewHolder(layoutInflater.inflate(R.layout.row_category_checkable_parent, parent, false))
        // This copies the adapter reference at creation time. Holders made before an adapter
        // exists keep whatever value it had then.
        viewHolder.itemAdapter = adapter
        return viewHolder
    }

    override fun createChildViewHolder(
        viewType: Int, parent: ViewGroup
    ): BaseChildViewHolder<CategoryHierarchyParent, CategoryHierarchyChild> {
        val viewHolder = CategoryCheckableChildViewHolder(layoutInflater.inflate(R.layout.row_category_checkable_child, parent, false))
        viewHolder.itemAdapter = adapter
        return viewHolder
    }

    companion object {
        /**
         * The two constants only need to differ from each other, so that parent and child holders
         * are not recycled into each other's rows.
         */
        private const val PARENT = 0

        private const val CHILD = 1
    }
}
