/*
 * Event detail screen state. The defaults mean loading with no event; reloadMultimedia is set to
 * true on each successful load.
 */
package pl.dormeren.amistad.appGuide.event.detail.viewData

import pl.norririo.dormeren.guideCommon.event.EventDetail

data class EventDetailViewState(
    val eventDetail: EventDetail? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = true,
    val showRelatedPlaces: Boolean = false,
    val reloadMultimedia: Boolean = false
)
