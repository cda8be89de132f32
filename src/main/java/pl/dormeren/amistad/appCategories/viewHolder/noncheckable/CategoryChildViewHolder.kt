/*
 * Renders one child category row of the expandable category list.
 * CategoryHierarchyViewHolderManager inflates row_category_child, builds this holder and hands it
 * the adapter, and the base adapter then calls bind for the row.
 */
package pl.dormeren.amistad.appCategories.viewHolder.noncheckable

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.dormeren.amistad.appCategories.R
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyChild
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyParent

class CategoryChildViewHolder(itemView: View) : BaseChildViewHolder<CategoryHierarchyParent, CategoryHierarchyChild>(itemView) {

    /**
     * Assigned by CategoryHierarchyViewHolderManager right after construction and null until then.
     */
    var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyParent, CategoryHierarchyChild>? = null

    override fun bind(parentPosition: Int, childPosition: Int, parent: CategoryHierarchyParent, child: CategoryHierarchyChild) {
        // Only the wrapped child entity is used: the positions and parent are ignored, and both
        // views are looked up again on every bind.
        val childEntity = child.child
        childEntity
                .getIconPhoto(ImageSize.MEDIUM)
                .load(itemView)
                .loadInto(itemView.findViewById<ImageView>(R.id.category_child_icon))

        itemView.findViewById<TextView>(R.id.category_child_name).text = childEntity.name
    }


}
