/*
 * Declares suspending checks and updates of whether an item, identified by its ItemId, is a
 * favourite.
 */
package pl.norririo.dormeren.dormerenCommon.favourites

import pl.norririo.dormeren.guideCommon.item.ItemId

interface FavouritesRepository {
    suspend fun isFavourite(itemId: ItemId): Boolean
    suspend fun addToFavourites(itemId: ItemId)
    suspend fun removeFromFavourites(itemId: ItemId)
}
