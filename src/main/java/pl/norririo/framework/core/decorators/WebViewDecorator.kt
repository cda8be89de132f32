package pl.norririo.framework.core.decorators

import android.webkit.WebView

/** Configures a web view and fills it with its page. */
interface WebViewDecorator {
    fun decorate(webView: WebView)
}
