/*
 * Supplies view types and holders for the parents and children of the expandable list. Its adapter
 * field is set by the adapter's constructor, so it stays null until an adapter is built with it.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bignerdranch.expandablerecyclerview.model.Parent

abstract class ExpandableViewHolderManager<P : Parent<C>, C>(protected val layoutInflater: LayoutInflater) {

    var adapter: BaseExpandableRecyclerAdapter<P, C>? = null

    abstract fun getParentType(parentPosition: Int, parent: Parent<C>): Int

    abstract fun getChildType(parentPosition: Int, childPosition: Int, child: C): Int

    abstract fun createParentViewHolder(viewType: Int, parent: ViewGroup): BaseParentViewHolder<P, C>

    abstract fun createChildViewHolder(viewType: Int, parent: ViewGroup): BaseChildViewHolder<P, C>
}
