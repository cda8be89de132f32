/*
 * Row holder for the flat list, bound with its position and item.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(position: Int, entity: T)
}
