/*
 * Defines suspend reads for events: a list narrowed by modifiers and a name query, both defaulting
 * to no filter, and a nullable detail by id.
 */
package pl.norririo.dormeren.guideCommon.event.repository

import pl.norririo.dormeren.guideCommon.event.Event
import pl.norririo.dormeren.guideCommon.event.EventDetail
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier

interface EventRepository {
    suspend fun getEvents(modifiers: List<ItemModifier> = emptyList(), query: String = ""): List<Event>

    suspend fun findEventDetail(id: ItemId): EventDetail?
}
