/*
 * Gives guide items one ItemId identity on top of the shared name, location and photo contracts.
 */
package pl.norririo.dormeren.guideCommon.item

import pl.norririo.dormeren.dormerenCommon.baseItem.LocatedItem
import pl.norririo.dormeren.dormerenCommon.baseItem.NamedItem
import pl.norririo.dormeren.dormerenCommon.baseItem.Photographed

interface BaseItem : NamedItem, LocatedItem, Photographed {
    val id: ItemId
}
