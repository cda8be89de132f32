/*
 * Parent row holder for the expandable list. The adapter calls bindEmpty for parents with no
 * children, and by default bindEmpty falls back to bind.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.view.View
import com.bignerdranch.expandablerecyclerview.ParentViewHolder
import com.bignerdranch.expandablerecyclerview.model.Parent

abstract class BaseParentViewHolder<P : Parent<C>, C>(itemView: View) : ParentViewHolder<P, C>(itemView) {
    abstract fun bind(position: Int, parent: P)

    open fun bindEmpty(position: Int, parent: P) = bind(position, parent)
}
