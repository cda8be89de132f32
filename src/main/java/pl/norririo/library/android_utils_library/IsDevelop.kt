/*
 * True when the installed app is marked debuggable in its application flags.
 */
package pl.norririo.library.android_utils_library

import android.content.Context
import android.content.pm.ApplicationInfo

val Context.isDevelop: Boolean
    get() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
