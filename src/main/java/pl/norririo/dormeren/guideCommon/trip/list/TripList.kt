/*
 * Trip list view on BaseRecyclerView; its single override forwards initialize unchanged to the
 * superclass, so snapping, layout and view holders come from the base.
 */
package pl.norririo.dormeren.guideCommon.trip.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.SnapHelper
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager

class TripList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Trip>(context, attrs) {

    // Only renames the first parameter: callers pass it as `manager =`.
    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun initialize(manager: ViewHolderManager<Trip>, layoutManager: LayoutManager, gravitySnapHelper: SnapHelper?) =
        super.initialize(manager, layoutManager, gravitySnapHelper)
}
