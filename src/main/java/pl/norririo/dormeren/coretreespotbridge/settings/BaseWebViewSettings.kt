/*
 * Declares the font name, font path and font size strings that subclasses must supply for web view
 * setup.
 */
package pl.norririo.dormeren.coretreespotbridge.settings

abstract class BaseWebViewSettings {
    abstract val WEB_VIEW_FONT: String
    abstract val WEB_VIEW_FONT_PATH: String
    abstract val WEB_VIEW_FONT_SIZE: String
}
