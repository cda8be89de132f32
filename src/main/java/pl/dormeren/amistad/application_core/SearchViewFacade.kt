/*
 * Recolours a SearchView's inner text and icons and forwards both typed and submitted queries to
 * one listener. prepareSearchView walks the view tree as it exists at call time, so it only
 * reaches children that already exist.
 */
package pl.dormeren.amistad.application_core

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.children

class SearchViewFacade(private val searchView: SearchView, private val listener: (String) -> Unit) {

    /**
     * Passing KEEP for a colour leaves that part unchanged. Any other value is a colour resource
     * id, not a colour.
     */
    fun prepareSearchView(textColor: Int, hintColor: Int, iconColor: Int) {
        val views = searchView.descendants()
        views.filterIsInstance<EditText>().forEach { text ->
            if (textColor != KEEP) text.setTextColor(color(textColor))
            if (hintColor != KEEP) text.setHintTextColor(color(hintColor))
        }
        if (iconColor != KEEP) views.filterIsInstance<ImageView>().forEach { it.setColorFilter(color(iconColor)) }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                listener(query)
                // Both submit and every text change reach the listener, so the same text can
                // arrive twice. Focus is dropped only on submit.
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                listener(newText)
                return true
            }
        })
    }

    private fun color(resId: Int) = ContextCompat.getColor(searchView.context, resId)

    /**
     * Lists the view itself first and then every descendant depth first, so nested EditText and
     * ImageView children are found too.
     */
    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.descendants() }?.toList() ?: emptyList())

    companion object {
        // -1 marks "no colour resource" for prepareSearchView.
        const val KEEP = -1
    }
}
