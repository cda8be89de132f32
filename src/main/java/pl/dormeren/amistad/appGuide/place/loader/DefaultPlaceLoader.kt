/*
 * Fetches places matching the modifiers and query from the repository and passes the list to the
 * onLoaded callback instead of returning it; the query defaults to empty.
 */
package pl.dormeren.amistad.appGuide.place.loader

import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.guideCommon.place.repository.PlaceRepository

class DefaultPlaceLoader(
    private val placeRepository: PlaceRepository,
    private val onLoaded: suspend (List<Place>) -> Unit
) {
    suspend fun loadPlaces(modifiers: List<ItemModifier>, query: String = "") =
        onLoaded(placeRepository.getPlaces(modifiers, query))
}
