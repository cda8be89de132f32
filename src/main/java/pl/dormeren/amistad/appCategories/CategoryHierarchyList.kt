/*
 * A vertical RecyclerView that shows categories as expandable parent rows with child rows.
 * initialize must run first, because it sets the layout manager and creates the adapter that
 * parents and renderCategories use. The click listener set through addOnClickListener is read each
 * time a row binds. Leaf rows call the listener with their category, and parent rows that have
 * children keep their expand behaviour.
 */
package pl.dormeren.amistad.appCategories

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyChild
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyParent
import pl.norririo.dormeren.guideCommon.category.Category
import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.library.lists.recyclerView.expandable.ExpandableViewHolderManager

class CategoryHierarchyList(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Created in initialize, so calling parents or renderCategories before that throws.
     */
    private lateinit var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyParent, CategoryHierarchyChild>

    /**
     * Read when rows bind. A listener set later reaches a row only once that row binds again.
     */
    private var clickListener: ((Category) -> Unit)? = null

    /**
     * Returns the adapter's current parent rows, which callers read back to learn which rows are
     * checked.
     */
    val parents: List<CategoryHierarchyParent> get() = itemAdapter.parentList

    fun initialize(manager: ExpandableViewHolderManager<CategoryHierarchyParent, CategoryHierarchyChild>) {
        layoutManager = LinearLayoutManager(context)
        // The adapter hands itself to the manager in its constructor, before any holder exists.
        itemAdapter = object : BaseExpandableRecyclerAdapter<CategoryHierarchyParent, CategoryHierarchyChild>(emptyList(), manager) {
            override fun onBindParentViewHolder(
                parentViewHolder: BaseParentViewHolder<CategoryHierarchyParent, CategoryHierarchyChild>,
                parentPosition: Int, parent: CategoryHierarchyParent
            ) {
                super.onBindParentViewHolder(parentViewHolder, parentPosition, parent)
                // With no listener, the base binding stays as it is and no click handler is
                // replaced.
                val listener = clickListener ?: return
                val category = parent.parent
                // A recycled holder may carry a leaf's listener, so a parent gets its expand click back.
                if (category is Category.Child) parentViewHolder.itemView.setOnClickListener { listener(category) }
                else parentViewHolder.itemView.setOnClickListener(parentViewHolder)
            }

            override fun onBindChildViewHolder(
                childViewHolder: BaseChildViewHolder<CategoryHierarchyParent, CategoryHierarchyChild>,
                parentPosition: Int, childPosition: Int, child: CategoryHierarchyChild
            ) {
                super.onBindChildViewHolder(childViewHolder, parentPosition, childPosition, child)
                // Each child row reports the category it holds, not its parent.
                clickListener?.let { listener -> childViewHolder.itemView.setOnClickListener { listener(child.child) } }
            }
        }
        adapter = itemAdapter
    }

    fun renderCategories(categories: List<CategoryHierarchyParent>) = itemAdapter.setParentList(categories, true)

    fun addOnClickListener(listener: (Category) -> Unit) {
        clickListener = listener
    }
}
