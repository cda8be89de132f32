/*
 * Notified after the favourites widget adds or removes an item.
 */
package pl.dormeren.amistad.appGuide.favourites.widget

import pl.norririo.dormeren.guideCommon.item.ItemId

interface FavouritesStateListener {
    fun onAdded(itemId: ItemId)
    fun onRemoved(itemId: ItemId)
}
