/*
 * Frame holding one ListFilterView at full width with wrapped height, exposed as filterView for
 * callers to set up.
 */
package pl.dormeren.amistad.appGuideUi.toolbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import pl.dormeren.amistad.appGuideUi.listFilter.ListFilterView

class CollapsingFilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val filterView = ListFilterView(context, null).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
}
