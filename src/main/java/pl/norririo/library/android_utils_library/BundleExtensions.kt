/*
 * Writes a title under a private key and returns the same Bundle for chaining.
 */
package pl.norririo.library.android_utils_library

import android.os.Bundle

private const val TITLE_ARGUMENT = "title"

fun Bundle.putTitle(title: String): Bundle = apply { putString(TITLE_ARGUMENT, title) }
