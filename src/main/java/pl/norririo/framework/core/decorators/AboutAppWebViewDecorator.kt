/*
 * Fills a WebView with the about-app text as HTML, in the configured web font and size. Each block
 * separated by a blank line becomes one paragraph.
 */
package pl.norririo.framework.core.decorators

import android.text.TextUtils
import android.webkit.WebView
import pl.dormeren.amistad.cieszynskakraina.R
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication

class AboutAppWebViewDecorator : WebViewDecorator {

    override fun decorate(webView: WebView) {
        val font = DormerenApplication.applicationSettings.webViewSettings
        // Each block is HTML-escaped, so characters such as < and & show as text instead of being
        // read as markup.
        val paragraphs = webView.context.getString(R.string.framework_about_app_content)
            .split("\n\n")
            .joinToString("") { "<p>${TextUtils.htmlEncode(it)}</p>" }
        val html = "<html><head><style>" +
            "@font-face{font-family:'${font.WEB_VIEW_FONT}';src:url('${font.WEB_VIEW_FONT_PATH}')}" +
            "body{font-family:'${font.WEB_VIEW_FONT}';font-size:${font.WEB_VIEW_FONT_SIZE}}" +
            "</style></head><body>$paragraphs</body></html>"
        // The HTML page is built in memory and loaded with no base URL.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }
}
