/*
 * Snapshot of the place detail screen; with all defaults it is the loading state, having no detail
 * and only showLoading true.
 */
package pl.dormeren.amistad.appGuide.place.detail.viewData

import pl.norririo.dormeren.guideCommon.place.PlaceDetail
import pl.norririo.library.units.distance.Distance

data class PlaceDetailViewState(
    val placeDetail: PlaceDetail? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = true,
    val showRelatedTrips: Boolean = false,
    val reloadMultimedia: Boolean = false,
    val distanceFromUser: Distance? = null
)
