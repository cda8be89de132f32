/*
 * Adapter for the expandable list that hands view types and holder creation to an
 * ExpandableViewHolderManager and binding to the holders. At construction, the manager gets a back
 * reference to this adapter.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.view.ViewGroup
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter
import com.bignerdranch.expandablerecyclerview.model.Parent

open class BaseExpandableRecyclerAdapter<P : Parent<C>, C>(
    parentList: List<P>,
    private val manager: ExpandableViewHolderManager<P, C>
) : ExpandableRecyclerAdapter<P, C, BaseParentViewHolder<P, C>, BaseChildViewHolder<P, C>>(parentList) {

    init {
        // Set at construction, so a manager shared between adapters refers only to the last one
        // built.
        manager.adapter = this
    }

    override fun getParentViewType(parentPosition: Int): Int =
        manager.getParentType(parentPosition, parentList[parentPosition])

    override fun getChildViewType(parentPosition: Int, childPosition: Int): Int =
        manager.getChildType(parentPosition, childPosition, parentList[parentPosition].getChildList()[childPosition])

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int) =
        manager.createParentViewHolder(viewType, parentViewGroup)

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int) =
        manager.createChildViewHolder(viewType, childViewGroup)

    /**
     * Parents without children get bindEmpty, which behaves like bind unless a holder overrides
     * it.
     */
    override fun onBindParentViewHolder(parentViewHolder: BaseParentViewHolder<P, C>, parentPosition: Int, parent: P) =
        if (parent.getChildList().isEmpty()) parentViewHolder.bindEmpty(parentPosition, parent)
        else parentViewHolder.bind(parentPosition, parent)

    /**
     * Looks up the parent by position so child holders can bind against it.
     */
    override fun onBindChildViewHolder(
        childViewHolder: BaseChildViewHolder<P, C>, parentPosition: Int, childPosition: Int, child: C
    ) = childViewHolder.bind(parentPosition, childPosition, parentList[parentPosition], child)
}
