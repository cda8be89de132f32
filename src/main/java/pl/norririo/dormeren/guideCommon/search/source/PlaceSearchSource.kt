/*
 * Adapts the place repository to the search engine, searching by name only and applying no
 * modifiers.
 */
package pl.norririo.dormeren.guideCommon.search.source

import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.guideCommon.place.repository.PlaceRepository
import pl.norririo.library.searchLibrary.engine.SearchSource

class PlaceSearchSource(private val placeRepository: PlaceRepository) : SearchSource<Place> {

    /**
     * A blank query gives an empty list at once; any other query is trimmed before it is passed
     * on.
     */
    override suspend fun search(query: String): List<Place> =
        if (query.isBlank()) emptyList() else placeRepository.getPlaces(query = query.trim())

    class Factory(private val placeRepository: PlaceRepository) : SearchSource.Factory<Place> {
        override fun create() = PlaceSearchSource(placeRepository)
    }
}
