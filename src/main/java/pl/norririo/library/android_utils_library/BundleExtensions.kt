package pl.norririo.library.android_utils_library

import android.os.Bundle

private const val TITLE_ARGUMENT = "title"

/** Stores the screen title under "title", the argument a destination label can show. */
fun Bundle.putTitle(title: String): Bundle = apply { putString(TITLE_ARGUMENT, title) }
