/*
 * Compound menu button that inflates intro_button into itself. It fills its image, label and label
 * background tint from IntroMenuButton XML attributes. The attributes are read only once, in init,
 * so changing them afterwards has no effect.
 */
package pl.dormeren.amistad.cieszynskaKraina.home

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.dormeren.amistad.cieszynskaKraina.R

class IntroButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as the root attaches the inflated views here, so the findViewById calls
        // below find them.
        inflate(context, R.layout.intro_button, this)
        // With no AttributeSet, as when the button is built in code, the inflated layout keeps its
        // own defaults.
        attrs?.also { attributeSet ->
            context.obtainStyledAttributes(
                attributeSet, R.styleable.IntroMenuButton
            )
                .apply {
                    try {
                        val drawable = getDrawable(R.styleable.IntroMenuButton_buttonImageSource)
                        // If buttonBgText is unset, the tint falls back to the app's
                        // outrageous_orange colour.
                        val color = getColor(
                            R.styleable.IntroMenuButton_buttonBgText,
                            DormerenApplication.getColor(R.color.outrageous_orange)
                        )
                        // getString returns null when buttonText is missing, which leaves the
                        // label empty.
                        val text = getString(R.styleable.IntroMenuButton_buttonText)
                        findViewById<ImageView>(R.id.intro_drawable).setImageDrawable(
                            drawable
                        )
                        findViewById<TextView>(R.id.intro_text).text = text
                        findViewById<ImageView>(R.id.intro_text_background).backgroundTintList =
                            ColorStateList.valueOf(color)
                    } finally {
                        // Recycled in finally, so the TypedArray is released even if a lookup throws.
                        recycle()
                    }
                }
        }
    }
}
