package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

/** Builds the holders of a list and tells the view type of each item. */
abstract class ViewHolderManager<T> {
    abstract fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<T>

    abstract fun getType(item: T, position: Int): Int
}
