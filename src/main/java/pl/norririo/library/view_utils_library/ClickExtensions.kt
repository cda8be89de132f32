package pl.norririo.library.view_utils_library

import android.view.View

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

fun compoundClick(vararg views: View, action: () -> Unit) = views.compoundClick(action)

// Same JVM signature as the vararg form, hence the JVM name.
@JvmName("compoundClickOf")
fun Array<out View>.compoundClick(action: () -> Unit) = forEach { it.onClick(action) }
