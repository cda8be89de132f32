/*
 * Renders one parent category row of the expandable category list, built by
 * CategoryHierarchyViewHolderManager from row_category_parent. bind fills the medium-size icon and
 * the name from the wrapped parent entity. bindEmpty runs the base behaviour and then makes a tap
 * on the row show a toast.
 */
package pl.dormeren.amistad.appCategories.viewHolder.noncheckable

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.dormeren.amistad.appCategories.R
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyChild
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyParent

class CategoryParentViewHolder(itemView: View) : BaseParentViewHolder<CategoryHierarchyParent, CategoryHierarchyChild>(itemView) {

    /**
     * Assigned by the manager right after construction and null until then.
     */
    var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyParent, CategoryHierarchyChild>? = null

    override fun bind(position: Int, parent: CategoryHierarchyParent) {
        val parentEntity = parent.parent
        parentEntity
                .getIconPhoto(ImageSize.MEDIUM)
                .load(itemView)
                .loadInto(itemView.findViewById<ImageView>(R.id.category_parent_icon))

        itemView.findViewById<TextView>(R.id.category_parent_name).text = parentEntity.name
    }

    override fun bindEmpty(position: Int, parent: CategoryHierarchyParent) {
        super.bindEmpty(position, parent)

        // The listener is set again on every empty bind, and the toast text uses the parent's
        // string form.
        itemView.onClick {
            itemView.context.toast("Clicked on empty $parent")
        }
    }
}
