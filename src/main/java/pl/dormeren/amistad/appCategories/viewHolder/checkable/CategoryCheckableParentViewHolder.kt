/*
 * Binds a group's header row: icon, name and a checkbox that mirrors the parent's isChecked flag.
 * Toggling that checkbox copies the new state to every child. It then asks the adapter to refresh
 * the group, so the child rows can show the change. Unlike the child holder, it finds the group's
 * position at click time. It does not keep the position passed to bind.
 */
package pl.dormeren.amistad.appCategories.viewHolder.checkable

import android.view.View
import android.widget.CheckBox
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

class CategoryCheckableParentViewHolder(itemView: View) :
    BaseParentViewHolder<CategoryHierarchyParent, CategoryHierarchyChild>(itemView) {

    /**
     * Assigned by the manager at creation. When it is null, the cascade to the children still
     * happens, but no refresh is requested.
     */
    var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyParent, CategoryHierarchyChild>? = null

    override fun bind(position: Int, parent: CategoryHierarchyParent) {
        val category = parent.parent
        category.getIconPhoto(ImageSize.MEDIUM).load(itemView)
            .loadInto(itemView.findViewById<ImageView>(R.id.category_parent_icon))
        itemView.findViewById<TextView>(R.id.category_parent_name).text = category.name
        // A layout without this checkbox skips setup, and the group then cannot be toggled from
        // its header.
        setupCheckbox(itemView.findViewById(R.id.category_parent_checkbox))
    }

    /**
     * The toast shows the parent's default Object string, because CategoryHierarchyParent does not
     * override toString.
     */
    override fun bindEmpty(position: Int, parent: CategoryHierarchyParent) {
        super.bindEmpty(position, parent)
        itemView.onClick {
            itemView.context.toast("Clicked on empty $parent")
        }
    }

    private fun setupCheckbox(checkBox: CheckBox?) {
        checkBox ?: return
        // Removes the listener from an earlier bind, so that setting isChecked from the model does
        // not trigger a cascade.
        checkBox.setOnCheckedChangeListener(null)
        // This reads the holder's own parent property, not the argument given to bind.
        checkBox.isChecked = parent.isChecked
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            parent.isChecked = isChecked
            // Sets every child to the header's state, whatever mix of states the children had
            // before.
            for (child: CategoryHierarchyChild in parent.children) {
                child.isChecked = isChecked
            }
            val adapter = itemAdapter
            // The index is looked up in the adapter's current parentList, so it stays correct if
            // groups moved after this row was bound.
            adapter?.notifyParentChanged(adapter.parentList.indexOf(parent))
        }
    }
}
