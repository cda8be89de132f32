/*
 * Connects the quest repository to the search library. A blank query returns an empty list without
 * any lookup. Any other query is trimmed and matched against quest names, and each result gets
 * this source's photo as its fallback.
 */
package pl.norririo.dormeren.questCommon.search.source

import pl.norririo.dormeren.questCommon.quest.Quest
import pl.norririo.dormeren.questCommon.quest.repository.QuestRepository
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchSource

class QuestSearchSource(
    private val questRepository: QuestRepository,
    private val photo: Photo
) : SearchSource<Quest> {

    override suspend fun search(query: String): List<Quest> =
        if (query.isBlank()) emptyList()
        else questRepository.getQuests(query.trim()).map { it.copy(fallbackPhoto = photo) }

    /**
     * Every source it creates shares the same repository and fallback photo.
     */
    class Factory(private val questRepository: QuestRepository, private val photo: Photo) :
        SearchSource.Factory<Quest> {
        override fun create() = QuestSearchSource(questRepository, photo)
    }
}
