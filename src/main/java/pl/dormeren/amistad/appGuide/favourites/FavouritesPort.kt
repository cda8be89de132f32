/*
 * Callbacks a host implements to open place or trip details and to show or hide a map button.
 */
package pl.dormeren.amistad.appGuide.favourites

import pl.norririo.dormeren.guideCommon.item.ItemId

interface FavouritesPort {

    fun startPlaceDetail(itemId: ItemId)

    fun startTripDetail(itemId: ItemId)

    fun showMapButton()
    fun hideMapButton()
}
