/*
 * Navigation actions the trip content fragment asks its parent to perform.
 */
package pl.dormeren.amistad.appGuide.trip.detail.content

import pl.norririo.dormeren.guideCommon.item.ItemId

interface TripDetailPort {

    fun startPlaceDetail(itemId: ItemId)

    fun navigateByGoogle()

    fun navigateOnTrip()
}
