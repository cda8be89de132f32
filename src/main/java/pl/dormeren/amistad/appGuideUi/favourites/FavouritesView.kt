/*
 * Image view for the planner toggle, whose isFavourite setter keeps the selected state and the
 * tint in step: fuchsia blue when set, grey otherwise.
 */
package pl.dormeren.amistad.appGuideUi.favourites

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import pl.dormeren.amistad.appGuideUi.R

class FavouritesView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    var isFavourite = false
        set(value) {
            field = value
            isSelected = value
            imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, if (value) R.color.fuchsia_blue else R.color.grey))
        }

    init {
        setImageResource(R.drawable.ic_planner)
        contentDescription = context.getString(R.string.planner)
        // Assigning through the setter applies the grey tint and unselected state at creation,
        // which the field default alone would not do.
        isFavourite = false
    }
}
