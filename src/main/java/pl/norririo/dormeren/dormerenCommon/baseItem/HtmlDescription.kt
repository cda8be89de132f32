/*
 * Wraps an HTML string and renders it into a TextView as compact styled text; the flags form of
 * Html.fromHtml needs API 24 or later.
 */
package pl.norririo.dormeren.dormerenCommon.baseItem

import android.text.Html
import android.widget.TextView

data class HtmlDescription(val html: String) {

    fun loadToTextView(textView: TextView) {
        textView.text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
    }
}
