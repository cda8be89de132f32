package pl.norririo.library.view_utils_library

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorRes

// Kept apart from textColor, whose setter has the same JVM signature.
fun TextView.setTextColor(@ColorRes colorRes: Int, context: Context) = setTextColor(context.loadColor(colorRes))
