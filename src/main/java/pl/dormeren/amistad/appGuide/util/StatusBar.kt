/*
 * Sets the activity window's status bar colour from a colour resource, resolved through the given
 * context.
 */
package pl.dormeren.amistad.appGuide.util

import android.app.Activity
import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Activity.prepareStatusBar(context: Context, @ColorRes color: Int) {
    window.statusBarColor = ContextCompat.getColor(context, color)
}
