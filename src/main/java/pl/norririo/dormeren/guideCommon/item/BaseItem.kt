package pl.norririo.dormeren.guideCommon.item

import pl.norririo.dormeren.dormerenCommon.baseItem.LocatedItem
import pl.norririo.dormeren.dormerenCommon.baseItem.NamedItem
import pl.norririo.dormeren.dormerenCommon.baseItem.Photographed

/** A guide item that can be shown as a map poi. */
interface BaseItem : NamedItem, LocatedItem, Photographed {
    val id: ItemId
}
