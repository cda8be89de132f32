/*
 * Fetches trips matching the modifiers and query from the repository and passes the list to the
 * onLoaded callback instead of returning it; the query defaults to empty.
 */
package pl.dormeren.amistad.appGuide.place.loader

import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.dormeren.guideCommon.trip.repository.TripRepository

class DefaultTripLoader(
    private val tripRepository: TripRepository,
    private val onLoaded: suspend (List<Trip>) -> Unit
) {
    suspend fun loadTrips(modifiers: List<ItemModifier>, query: String = "") =
        onLoaded(tripRepository.getTrips(modifiers, query))
}
