/*
 * Resolves colour resources to colour ints from a context or an attached fragment, and exposes a
 * text view's current text colour as a property.
 */
package pl.norririo.library.view_utils_library

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Context.loadColor(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

fun Fragment.loadColor(@ColorRes color: Int): Int = requireContext().loadColor(color)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
