// Stand-in for expandablerecyclerview 3.0.0-RC1: the holder of a parent row, expanding on a click.
package com.bignerdranch.expandablerecyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bignerdranch.expandablerecyclerview.model.Parent

open class ParentViewHolder<P : Parent<C>, C>(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    internal var listener: ((Int, Boolean) -> Unit)? = null
    lateinit var parent: P
        internal set
    open var isExpanded = false

    /**
     * Gives the flat row position in this stub, whereas the library maps that row to the parent's
     * index in the parent list.
     */
    val parentAdapterPosition: Int get() = listener?.let { adapterPosition } ?: RecyclerView.NO_POSITION

    open fun setMainItemClickToExpand() = itemView.setOnClickListener(this)

    open fun shouldItemViewClickToggleExpansion() = true

    open fun onExpansionToggled(expanded: Boolean) {}

    override fun onClick(v: View) {
        if (isExpanded) collapseView() else expandView()
    }

    protected fun expandView() {
        isExpanded = true
        onExpansionToggled(false)
        listener?.invoke(adapterPosition, true)
    }

    protected fun collapseView() {
        isExpanded = false
        onExpansionToggled(true)
        listener?.invoke(adapterPosition, false)
    }
}
