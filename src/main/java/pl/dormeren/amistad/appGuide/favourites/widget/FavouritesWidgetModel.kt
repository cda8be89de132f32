/*
 * Checks, adds and removes favourites through the repository. The check suspends, while adding and
 * removing use runBlocking, so they hold the calling thread until the repository call returns.
 * Coroutine scope is delegated to the owner passed in, so coroutines launched here share the
 * owner's context.
 */
package pl.dormeren.amistad.appGuide.favourites.widget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import pl.norririo.dormeren.dormerenCommon.favourites.FavouritesRepository
import pl.norririo.dormeren.guideCommon.item.ItemId

class FavouritesWidgetModel(private val favouritesRepository: FavouritesRepository, owner: CoroutineScope) :
    CoroutineScope by owner {

    suspend fun isFavourite(itemId: ItemId) = favouritesRepository.isFavourite(itemId)

    fun addToFavourites(itemId: ItemId) = runBlocking { favouritesRepository.addToFavourites(itemId) }

    fun removeFromFavourites(itemId: ItemId) = runBlocking { favouritesRepository.removeFromFavourites(itemId) }
}
