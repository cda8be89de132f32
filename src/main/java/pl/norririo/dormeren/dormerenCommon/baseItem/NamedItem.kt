/*
 * Marks items that carry a display name.
 */
package pl.norririo.dormeren.dormerenCommon.baseItem

interface NamedItem {
    val name: String
}
