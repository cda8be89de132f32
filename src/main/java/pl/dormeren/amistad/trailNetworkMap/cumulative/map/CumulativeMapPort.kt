/*
 * Lists what the cumulative map needs from its host: the policy to load, and handlers for the
 * navigation end point, trip selection, the poi filter and taps on places or on empty map.
 */
package pl.dormeren.amistad.trailNetworkMap.cumulative.map

import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.library.latLngAlt.LatLngAlt

interface CumulativeMapPort {
    val policy: CumulativeMapPolicy

    fun selectEndNavigationPoint(latLng: LatLngAlt)

    fun deselectTrip()

    fun openPoiFilter()

    fun onEmptyPlaceInMapClicked()

    fun selectPlace(id: ItemId)

    fun selectTrip(id: ItemId)
}
