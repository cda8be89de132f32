/*
 * Styles a text view for a quest status with small equal padding on every side, centered text and
 * a minimum width, each size converted through dip.
 */
package pl.dormeren.amistad.appQuest.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import pl.norririo.library.view_utils_library.dip

internal class QuestStatusView(
    context: Context,
    attrs: AttributeSet?
) : TextView(context, attrs) {

    init {
        val padding = context.dip(2)
        setPadding(padding, padding, padding, padding)
        gravity = Gravity.CENTER
        minWidth = context.dip(100)
    }
}
