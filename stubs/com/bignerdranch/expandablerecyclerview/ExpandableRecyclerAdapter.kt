// Stand-in for expandablerecyclerview 3.0.0-RC1: a RecyclerView adapter over parents whose children show
// below them while they are expanded.
package com.bignerdranch.expandablerecyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bignerdranch.expandablerecyclerview.model.Parent

abstract class ExpandableRecyclerAdapter<P : Parent<C>, C, PVH : ParentViewHolder<P, C>, CVH : ChildViewHolder<C>>(
    parentList: List<P>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class Row<P>(val parentPosition: Int, val childPosition: Int, val parent: P)

    private var parents: List<P> = parentList
    private val expanded = mutableSetOf<Int>()
    private var rows: List<Row<P>> = emptyList()

    init {
        parents.forEachIndexed { index, parent -> if (parent.isInitiallyExpanded()) expanded += index }
        flatten()
    }

    val parentList: List<P> get() = parents

    fun setParentList(parentList: List<P>, preserveExpansion: Boolean) {
        if (!preserveExpansion) expanded.clear()
        parents = parentList
        flatten()
        notifyDataSetChanged()
    }

    /**
     * parentPosition is ignored in this stub: all rows are rebuilt and the whole list is notified,
     * whereas the library notifies only the rows of that parent.
     */
    fun notifyParentChanged(parentPosition: Int) {
        flatten()
        notifyDataSetChanged()
    }

    fun expandParent(parentPosition: Int) = setExpanded(parentPosition, true)

    fun collapseParent(parentPosition: Int) = setExpanded(parentPosition, false)

    /**
     * Expanding or collapsing notifies the whole data set here, whereas the library notifies just
     * the inserted or removed child rows, so item animations differ.
     */
    private fun setExpanded(parentPosition: Int, expand: Boolean) {
        if (expand) expanded += parentPosition else expanded -= parentPosition
        flatten()
        notifyDataSetChanged()
    }

    private fun flatten() {
        rows = parents.flatMapIndexed { index, parent ->
            listOf(Row(index, -1, parent)) +
                if (index in expanded) parent.getChildList().indices.map { Row(index, it, parent) } else emptyList()
        }
    }

    abstract fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): PVH

    abstract fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): CVH

    abstract fun onBindParentViewHolder(parentViewHolder: PVH, parentPosition: Int, parent: P)

    abstract fun onBindChildViewHolder(childViewHolder: CVH, parentPosition: Int, childPosition: Int, child: C)

    open fun getParentViewType(parentPosition: Int) = TYPE_PARENT

    open fun getChildViewType(parentPosition: Int, childPosition: Int) = TYPE_CHILD

    open fun isParentViewType(viewType: Int) = viewType == TYPE_PARENT

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].let {
        if (it.childPosition < 0) getParentViewType(it.parentPosition) else getChildViewType(it.parentPosition, it.childPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (isParentViewType(viewType)) onCreateParentViewHolder(parent, viewType).also { holder ->
            holder.setMainItemClickToExpand()
            holder.listener = { position, expand -> setExpanded(rows[position].parentPosition, expand) }
        } else onCreateChildViewHolder(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (row.childPosition < 0) {
            holder as PVH
            holder.parent = row.parent
            holder.isExpanded = row.parentPosition in expanded
            onBindParentViewHolder(holder, row.parentPosition, row.parent)
        } else {
            val child = row.parent.getChildList()[row.childPosition]
            (holder as CVH).child = child
            onBindChildViewHolder(holder, row.parentPosition, row.childPosition, child)
        }
    }

    companion object {
        const val TYPE_PARENT = 0
        const val TYPE_CHILD = 1
    }
}
