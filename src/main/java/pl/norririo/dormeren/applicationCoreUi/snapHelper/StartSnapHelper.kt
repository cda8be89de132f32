/*
 * Snaps a horizontal list so that the nearest child's start edge lines up with the start padding,
 * instead of centering as LinearSnapHelper does; both overrides measure against that same edge.
 */
package pl.norririo.dormeren.applicationCoreUi.snapHelper

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class StartSnapHelper : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val helper = OrientationHelper.createHorizontalHelper(layoutManager)
        // A positive x scrolls forward: a child starting at 120 px with 16 px start padding gives
        // 104; y is always 0.
        return intArrayOf(helper.getDecoratedStart(targetView) - helper.startAfterPadding, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager.childCount == 0) return null
        val helper = OrientationHelper.createHorizontalHelper(layoutManager)
        return (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }
            .minByOrNull { Math.abs(helper.getDecoratedStart(it) - helper.startAfterPadding) }
    }
}
