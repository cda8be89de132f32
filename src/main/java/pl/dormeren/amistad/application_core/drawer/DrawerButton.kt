/*
 * Custom drawer entry that inflates its own layout into itself. It then sets its icon, label and
 * label background tint from the DrawerMenuButton styleable attributes given in XML.
 */
package pl.dormeren.amistad.application_core.drawer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.dormeren.amistad.application_core.R

class DrawerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /*
        Bind XML attributes to DrawerMenuButton
    */
        init {
            // Inflation must happen first so the findViewById calls below can find the child
            // views.
            inflate(context, R.layout.drawer_button, this)
            // When the button is created without attributes, for example from code, the children
            // keep their layout defaults.
            if (attrs != null) {
                val typedArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.DrawerMenuButton
                )
                try {
                    val imageSource =
                        typedArray.getDrawable(R.styleable.DrawerMenuButton_buttonImageSource)
                    val text = typedArray.getString(R.styleable.DrawerMenuButton_buttonText)
                    // Falls back to outrageous_orange when the attribute is absent.
                    val textBgColor = typedArray.getColor(
                        R.styleable.DrawerMenuButton_buttonBgText,
                        DormerenApplication.getColor(R.color.outrageous_orange)
                    )
                    // When no drawable attribute is set, getDrawable yields null and the image is
                    // cleared.
                    findViewById<ImageView>(R.id.drawer_drawable).setImageDrawable(imageSource)
                    findViewById<TextView>(R.id.drawer_text).text = text
                    findViewById<ImageView>(R.id.drawer_text_background).backgroundTintList =
                        ColorStateList.valueOf(textBgColor)
                } finally {
                    // Recycling in finally releases the TypedArray even if a lookup or setter
                    // throws.
                    typedArray.recycle()
                }
            }
        }
}
