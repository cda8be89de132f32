/*
 * Applies content or settings to a given WebView.
 */
package pl.norririo.framework.core.decorators

import android.webkit.WebView

interface WebViewDecorator {
    fun decorate(webView: WebView)
}
