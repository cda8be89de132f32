/*
 * ListAdapter that diffs submitted lists and hands view types and holder creation to a
 * ViewHolderManager. It reports row clicks with the clicked view, the position and the item. Items
 * that implement IdentifiableEntity are matched by id; all others are matched by equality.
 */
package pl.norririo.library.lists.recyclerView.system

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager

class DifferentialListAdapter<T>(private val viewHolderManager: ViewHolderManager<T>) :
    ListAdapter<T, BaseViewHolder<T>>(ItemDiff<T>()) {

    private var onViewClicked: ((View, Int, T) -> Unit)? = null

    val items: List<T> get() = currentList

    fun setOnViewClicked(listener: (View, Int, T) -> Unit) {
        onViewClicked = listener
    }

    override fun getItemViewType(position: Int): Int = viewHolderManager.getType(getItem(position), position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> =
        viewHolderManager.createViewHolder(viewType, parent, LayoutInflater.from(parent.context)).also { holder ->
            holder.itemView.setOnClickListener { view ->
                val position = holder.bindingAdapterPosition
                // The position is read at click time, because rows move after binding.
                // NO_POSITION, for example while a row is being removed, drops the click.
                if (position != RecyclerView.NO_POSITION) onViewClicked?.invoke(view, position, getItem(position))
            }
        }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) = holder.bind(position, getItem(position))

    private class ItemDiff<T> : DiffUtil.ItemCallback<T>() {
        // Two entities with the same id but changed fields count as the same item, so the row is
        // updated in place rather than removed and re-added.
        override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean =
            if (oldItem is IdentifiableEntity && newItem is IdentifiableEntity) oldItem.equalsById(newItem)
            else oldItem == newItem

        // Contents compare with equals, which for classes without their own equals means the same
        // instance.
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem == newItem
    }
}
