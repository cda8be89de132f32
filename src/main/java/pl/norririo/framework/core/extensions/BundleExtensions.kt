/*
 * Stores an app version string in a Bundle under one namespaced key and reads it back; a missing
 * key gives null.
 */
package pl.norririo.framework.core.extensions

import android.os.Bundle

private const val VERSION_KEY = "pl.norririo.framework.core.VERSION"

fun Bundle.putVersion(version: String): Bundle = apply { putString(VERSION_KEY, version) }

fun Bundle.getVersion(): String? = getString(VERSION_KEY)
