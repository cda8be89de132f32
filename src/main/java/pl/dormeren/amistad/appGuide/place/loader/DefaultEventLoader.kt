/*
 * Fetches events matching the modifiers and query from the repository and passes the list to the
 * onLoaded callback instead of returning it; the query defaults to empty.
 */
package pl.dormeren.amistad.appGuide.place.loader

import pl.norririo.dormeren.guideCommon.event.Event
import pl.norririo.dormeren.guideCommon.event.repository.EventRepository
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier

class DefaultEventLoader(
    private val eventRepository: EventRepository,
    private val onLoaded: suspend (List<Event>) -> Unit
) {
    suspend fun loadEvents(modifiers: List<ItemModifier>, query: String = "") =
        onLoaded(eventRepository.getEvents(modifiers, query))
}
