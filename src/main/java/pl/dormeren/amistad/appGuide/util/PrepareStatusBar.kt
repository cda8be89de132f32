/*
 * Function form of the Activity extension in this package, for callers that pass the activity as
 * an argument.
 */
package pl.dormeren.amistad.appGuide.util

import android.app.Activity
import android.content.Context
import androidx.annotation.ColorRes

fun prepareStatusBar(activity: Activity, context: Context, @ColorRes color: Int) = activity.prepareStatusBar(context, color)
