/*
 * Binds one child row: icon, name and a checkbox kept in step with the child's isChecked flag. A
 * checkbox change writes the flag and may also reset the parent's flag. The adapter is then told
 * that the group changed. Clicking anywhere on the row toggles the checkbox, so both paths go
 * through the same listener. The manager must set itemAdapter before rows change, or the model
 * updates without any refresh.
 */
package pl.dormeren.amistad.appCategories.viewHolder.checkable

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.dormeren.amistad.appCategories.R
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyChild
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyParent

class CategoryCheckableChildViewHolder(itemView: View) :
    BaseChildViewHolder<CategoryHierarchyParent, CategoryHierarchyChild>(itemView) {

    /**
     * Set by the manager when the holder is created. If it is null, flags still change but nothing
     * is redrawn.
     */
    var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyParent, CategoryHierarchyChild>? = null

    override fun bind(
        parentPosition: Int, childPosition: Int, parent: CategoryHierarchyParent, child: CategoryHierarchyChild
    ) {
        val childCategory = child.child
        childCategory.getIconPhoto(ImageSize.MEDIUM).load(itemView)
            .loadInto(itemView.findViewById<ImageView>(R.id.category_child_icon))
        itemView.findViewById<TextView>(R.id.category_child_name).text = childCategory.name
        // The checkbox is optional in the layout. When it is absent, the row shows only its icon
        // and name and cannot be toggled.
        val categoryChildCheckBox: CheckBox? = itemView.findViewById(R.id.category_child_checkbox)
        setupCheckbox(categoryChildCheckBox, child, parent, parentPosition)
        if (categoryChildCheckBox != null) {
            // Setting isChecked fires the listener from setupCheckbox, so a row click updates the
            // model just as a direct tap does.
            itemView.onClick {
                categoryChildCheckBox.isChecked = !categoryChildCheckBox.isChecked
            }
        }
    }

    private fun setupCheckbox(
        checkBox: CheckBox?, child: CategoryHierarchyChild, parent: CategoryHierarchyParent, parentPosition: Int
    ) {
        checkBox ?: return
        // The holder is reused across rows. Clearing the old listener first stops the programmatic
        // isChecked below from writing into the child bound before.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = child.isChecked
        // The listener captures this bind's child and parentPosition. For a group of three checked
        // children, unchecking one leaves parent.isChecked as it was. Only the states where all
        // are checked or none are checked change the parent.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            child.isChecked = isChecked
            // If all children are checked parent should also be checked
            if (parent.allChildrenChecked) {
                parent.isChecked = true
                itemAdapter?.notifyParentChanged(parentPosition)
            }
            //If all children are unchecked, parent should also be unchecked
            if (parent.noneChildrenChecked) {
                parent.isChecked = false
                itemAdapter?.notifyParentChanged(parentPosition)
            }
        }
    }
}
