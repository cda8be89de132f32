/*
 * Defines suspend reads for trips: a list narrowed by modifiers and a name query, both defaulting
 * to no filter, and a nullable detail by id.
 */
package pl.norririo.dormeren.guideCommon.trip.repository

import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.dormeren.guideCommon.trip.TripDetail

interface TripRepository {
    suspend fun getTrips(modifiers: List<ItemModifier> = emptyList(), query: String = ""): List<Trip>

    suspend fun findTripDetail(id: ItemId): TripDetail?
}
