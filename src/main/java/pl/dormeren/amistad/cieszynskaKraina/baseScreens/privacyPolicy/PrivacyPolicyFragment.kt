/*
 * Shows the privacy policy text from a string resource in a WebView, laid out as HTML paragraphs
 * in the font, font path and size taken from the app's web view settings.
 */
package pl.dormeren.amistad.cieszynskaKraina.baseScreens.privacyPolicy

import android.text.TextUtils
import android.webkit.WebView
import pl.dormeren.amistad.cieszynskaKraina.R
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment

class PrivacyPolicyFragment : WebViewBaseFragment() {
    override val layoutId: Int = R.layout.app_privacy_policy
    override val webViewResourceId: Int = R.id.app_privacy_web_view

    override val defaultDecorator: WebViewDecorator = object : WebViewDecorator {
        override fun decorate(webView: WebView) {
            val font = DormerenApplication.applicationSettings.webViewSettings
            // The text is split into paragraphs at blank lines, and each part is HTML-escaped so
            // characters such as < or & show as text. For example, "a\n\nb" becomes
            // <p>a</p><p>b</p>.
            val paragraphs = webView.context.getString(R.string.app_privacy_policy_content)
                .split("\n\n").joinToString("") { "<p>${TextUtils.htmlEncode(it)}</p>" }
            val html = "<html><head><style>" +
                "@font-face{font-family:'${font.WEB_VIEW_FONT}';src:url('${font.WEB_VIEW_FONT_PATH}')}" +
                "body{font-family:'${font.WEB_VIEW_FONT}';font-size:${font.WEB_VIEW_FONT_SIZE}}" +
                "</style></head><body>$paragraphs</body></html>"
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
    }
}
