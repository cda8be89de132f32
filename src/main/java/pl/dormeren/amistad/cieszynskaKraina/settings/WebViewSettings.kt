/*
 * Sets the font name, the path of its bundled font resource and the CSS size used by web views.
 */
package pl.dormeren.amistad.cieszynskaKraina.settings

import pl.norririo.dormeren.coretreespotbridge.settings.BaseWebViewSettings

internal object WebViewSettings : BaseWebViewSettings() {
    override val WEB_VIEW_FONT = "alter_regular"

    override val WEB_VIEW_FONT_PATH = "file:///android_res/font/alter_regular.ttf"

    override val WEB_VIEW_FONT_SIZE = "14px"
}
