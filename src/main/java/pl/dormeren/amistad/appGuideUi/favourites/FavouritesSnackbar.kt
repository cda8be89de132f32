/*
 * Shows long snackbars for adding an item to the plan or removing it, anchored to the content view
 * of the activity behind the given context. The added message carries an action that runs the
 * caller's callback.
 */
package pl.dormeren.amistad.appGuideUi.favourites

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.google.android.material.snackbar.Snackbar
import pl.dormeren.amistad.appGuideUi.R

class FavouritesSnackbar(private val context: Context) {

    fun showAdded(onAction: () -> Unit) =
        make(R.string.g1_added_to_plan).setAction(R.string.g1_show_plan) { onAction() }.show()

    fun showRemoved() = make(R.string.g1_removed_from_plan).show()

    private fun make(text: Int) = Snackbar.make(anchor(), text, Snackbar.LENGTH_LONG)

    private fun anchor(): View {
        var current = context
        // Unwraps ContextWrapper base contexts until an Activity is reached, so the context must
        // be an Activity or wrap one.
        while (current !is Activity) current = (current as ContextWrapper).baseContext
        return current.findViewById(android.R.id.content)
    }
}
