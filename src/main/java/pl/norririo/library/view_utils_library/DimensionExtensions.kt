/*
 * Converts dp to pixels, rounded to the nearest: 10 dp at density 1.5 gives 15.
 */
package pl.norririo.library.view_utils_library

import android.content.Context
import androidx.fragment.app.Fragment

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

fun Fragment.dip(value: Int): Int = requireContext().dip(value)
