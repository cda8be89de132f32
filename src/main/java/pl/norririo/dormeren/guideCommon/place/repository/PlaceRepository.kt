/*
 * Defines suspend reads for places: a list narrowed by modifiers and a name query, both defaulting
 * to no filter, and a nullable detail by id.
 */
package pl.norririo.dormeren.guideCommon.place.repository

import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.guideCommon.place.PlaceDetail

interface PlaceRepository {
    suspend fun getPlaces(modifiers: List<ItemModifier> = emptyList(), query: String = ""): List<Place>

    suspend fun findPlaceDetail(id: ItemId): PlaceDetail?
}
