/*
 * RecyclerView wired to a DifferentialListAdapter whose item clicks reach a single row listener.
 * initialize must run before submitList, which otherwise fails on the uninitialized adapter.
 */
package pl.norririo.library.lists.recyclerView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

open class BaseRecyclerView<T>(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    protected lateinit var itemAdapter: DifferentialListAdapter<T>

    private var rowClickedListener: ((T) -> Unit)? = null

    open fun initialize(
        viewHolderManager: ViewHolderManager<T>,
        layoutManager: LayoutManager,
        gravitySnapHelper: SnapHelper? = null
    ) {
        this.layoutManager = layoutManager
        itemAdapter = DifferentialListAdapter(viewHolderManager)
        // The listener is read at click time, so onRowClickedListener may be set before or after
        // initialize.
        itemAdapter.setOnViewClicked { _, _, item -> rowClickedListener?.invoke(item) }
        adapter = itemAdapter
        // The snap helper is optional; null leaves plain scrolling.
        gravitySnapHelper?.attachToRecyclerView(this)
    }

    fun onRowClickedListener(listener: (T) -> Unit) {
        rowClickedListener = listener
    }

    fun submitList(items: MutableList<T>) = itemAdapter.submitList(items)
}
