/*
 * Shows the about-app screen: a web view set up by the base fragment with an
 * AboutAppWebViewDecorator, plus an optional version label. After the base setup runs,
 * onViewCreated shows or hides the label depending on the version in the arguments. It then makes
 * the web view transparent and turns off its overscroll effect.
 */
package pl.dormeren.amistad.cieszynskaKraina.baseScreens.aboutApp

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.core.view.isVisible

import pl.norririo.framework.core.decorators.AboutAppWebViewDecorator
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.core.extensions.getVersion
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment
import pl.dormeren.amistad.cieszynskaKraina.R

class AboutAppFragment : WebViewBaseFragment() {
    override val layoutId: Int = R.layout.about_app_fragment_layout
    override val webViewResourceId: Int = pl.dormeren.amistad.cieszynskakraina.R.id.app_web_view

    override val defaultDecorator: WebViewDecorator = AboutAppWebViewDecorator()

    val title by lazy { getString(R.string.about_application) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val version = arguments?.getVersion()
        // A null or empty version hides the label. Otherwise the label reads the
        // application_version string, a space, then the version, for example "2.1".
        if (version == null || version.isEmpty()) {
            view.findViewById<TextView?>(R.id.app_version)?.isVisible = false
        } else {
            val appVersion = getString(R.string.application_version) + " $version"
            view.findViewById<TextView?>(R.id.app_version)?.isVisible = true
            view.findViewById<TextView?>(R.id.app_version)?.text = appVersion
        }
        // A transparent background lets the layout behind the web view show through.
        requireView().findViewById<WebView>(R.id.app_web_view)
            .setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<WebView>(R.id.app_web_view)
            .overScrollMode = View.OVER_SCROLL_NEVER;
    }


}
