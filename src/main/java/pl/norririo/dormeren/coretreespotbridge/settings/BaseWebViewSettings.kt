package pl.norririo.dormeren.coretreespotbridge.settings

/** The font family, its file and the text size that web views and HTML texts use. */
abstract class BaseWebViewSettings {
    abstract val WEB_VIEW_FONT: String
    abstract val WEB_VIEW_FONT_PATH: String
    abstract val WEB_VIEW_FONT_SIZE: String
}
