package pl.norririo.library.view_utils_library

import android.view.View

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

// The plain forms compile to the same JVM signature as the extensions, hence the JVM names.
@JvmName("showViewOf")
fun showView(view: View) = view.showView()

@JvmName("hideViewOf")
fun hideView(view: View) = view.hideView()

fun View.setVisibilityBoolean(visible: Boolean) = if (visible) showView() else hideView()
