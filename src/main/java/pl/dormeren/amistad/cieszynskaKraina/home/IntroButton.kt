package pl.dormeren.amistad.cieszynskaKraina.home

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.dormeren.amistad.cieszynskaKraina.R

/**
 * JvmOverloads supplies the (Context, AttributeSet) constructor that XML inflation needs.
 */
class IntroButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Adds the layout as children of this view, so the findViewById calls below find its
        // views.
        inflate(context, R.layout.intro_button, this)
        // Without attributes, the views keep their layout defaults.
        attrs?.also { attributeSet ->
            context.obtainStyledAttributes(
                attributeSet, R.styleable.IntroMenuButton
            )
                .apply {
                    try {
                        // Indices within R.styleable.IntroMenuButton
                        val drawable = getDrawable(1)
                        // Falls back to outrageous_orange when no color is set.
                        val color = getColor(
                            0,
                            DormerenApplication.getColor(R.color.outrageous_orange)
                        )
                        // Null when the attribute is not set, which leaves the label empty.
                        val text = getString(2)
                        (findViewById<View>(R.id.intro_drawable) as ImageView).setImageDrawable(
                            drawable
                        )
                        (findViewById<View>(R.id.intro_text) as TextView).text = text
                        (findViewById<View>(R.id.intro_text_background) as ImageView).backgroundTintList =
                            ColorStateList.valueOf(color)
                    } finally {
                        // Recycled in finally, so the TypedArray is released even if a lookup or
                        // cast throws.
                        recycle()
                    }
                }
        }
    }
}
