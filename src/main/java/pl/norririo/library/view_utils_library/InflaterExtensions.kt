package pl.norririo.library.view_utils_library

import android.view.LayoutInflater
import android.view.View

val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

// Same JVM signature as the property's getter, hence the JVM name.
@JvmName("layoutInflaterOf")
fun View.getLayoutInflater(): LayoutInflater = layoutInflater
