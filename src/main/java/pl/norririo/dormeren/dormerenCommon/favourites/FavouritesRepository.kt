package pl.norririo.dormeren.dormerenCommon.favourites

import pl.norririo.dormeren.guideCommon.item.ItemId

/** The guide items the user marked; a change is visible to the next read. */
interface FavouritesRepository {
    suspend fun isFavourite(itemId: ItemId): Boolean
    suspend fun addToFavourites(itemId: ItemId)
    suspend fun removeFromFavourites(itemId: ItemId)
}
