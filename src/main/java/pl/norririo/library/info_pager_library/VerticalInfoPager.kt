/*
 * Shows InfoItem rows stacked vertically, each inflated from a set layout. Either setter rebuilds
 * every row, so items and layout may be given in either order. Nothing shows until a layout is
 * set.
 */
package pl.norririo.library.info_pager_library

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes

class VerticalInfoPager(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var items: List<InfoItem> = emptyList()

    @LayoutRes
    private var itemLayout = 0

    init {
        orientation = VERTICAL
    }

    fun setInfoItems(items: List<InfoItem>) {
        this.items = items
        render()
    }

    fun setItemLayout(@LayoutRes layoutRes: Int) {
        itemLayout = layoutRes
        render()
    }

    private fun render() {
        removeAllViews()
        // A layout of zero means none is set yet, so the view stays empty.
        if (itemLayout == 0) return
        val inflater = LayoutInflater.from(context)
        items.forEach { item ->
            val row = inflater.inflate(itemLayout, this, false)
            // Only views with the platform icon and text1 ids are filled; a layout without them
            // leaves those parts untouched.
            row.findViewById<ImageView>(android.R.id.icon)?.setImageResource(item.icon)
            row.findViewById<TextView>(android.R.id.text1)?.text = item.text
            item.onClick?.let { onClick -> row.setOnClickListener { onClick() } }
            addView(row)
        }
    }
}
