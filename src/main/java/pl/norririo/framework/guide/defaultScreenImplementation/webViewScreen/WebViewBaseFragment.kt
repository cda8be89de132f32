/*
 * Fragment base that inflates the layout a subclass supplies. Once the view exists, it passes the
 * WebView found under the subclass's id to the subclass's decorator. Subclasses provide all three
 * abstract values, and the WebView id must belong to that layout.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import pl.norririo.framework.core.decorators.WebViewDecorator

abstract class WebViewBaseFragment : Fragment() {

    abstract val layoutId: Int
    abstract val webViewResourceId: Int
    abstract val defaultDecorator: WebViewDecorator

    // Inflated here rather than through Fragment(layoutId): subclasses set layoutId after this
    // constructor has run.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultDecorator.decorate(view.findViewById<WebView>(webViewResourceId))
    }
}
