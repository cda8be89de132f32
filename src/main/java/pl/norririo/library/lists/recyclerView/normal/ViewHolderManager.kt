/*
 * Chooses a view type per item and creates the matching holder for the flat list adapter.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

abstract class ViewHolderManager<T> {
    abstract fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<T>

    abstract fun getType(item: T, position: Int): Int
}
