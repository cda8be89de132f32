package pl.norririo.dormeren.dormerenCommon.baseItem

/** An item shown by its name in lists (read by [loadItemName]). */
interface NamedItem {
    val name: String
}
