/*
 * The events shown by the event list, empty by default.
 */
package pl.dormeren.amistad.appGuide.event.viewData

import pl.norririo.dormeren.guideCommon.event.Event

data class EventListViewState(val events: List<Event> = emptyList())
