/*
 * Shows a short toast with the given message from any context.
 */
package pl.norririo.library.view_utils_library

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
