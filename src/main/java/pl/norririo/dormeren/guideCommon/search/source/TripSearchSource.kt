/*
 * Adapts the trip repository to the search engine, searching by name only and applying no
 * modifiers.
 */
package pl.norririo.dormeren.guideCommon.search.source

import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.dormeren.guideCommon.trip.repository.TripRepository
import pl.norririo.library.searchLibrary.engine.SearchSource

class TripSearchSource(private val tripRepository: TripRepository) : SearchSource<Trip> {

    /**
     * A blank query gives an empty list at once; any other query is trimmed before it is passed
     * on.
     */
    override suspend fun search(query: String): List<Trip> =
        if (query.isBlank()) emptyList() else tripRepository.getTrips(query = query.trim())

    class Factory(private val tripRepository: TripRepository) : SearchSource.Factory<Trip> {
        override fun create() = TripSearchSource(tripRepository)
    }
}
