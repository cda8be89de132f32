/*
 * Adapts the article repository to the search engine, trimming each non-blank query and setting
 * the injected photo as every result's fallbackPhoto.
 */
package pl.norririo.dormeren.guideCommon.search.source

import pl.norririo.dormeren.guideCommon.article.Article
import pl.norririo.dormeren.guideCommon.article.repository.ArticleRepository
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchSource

class ArticleSearchSource(
    private val articleRepository: ArticleRepository,
    private val photo: Photo
) : SearchSource<Article> {

    /**
     * A blank query returns an empty list without touching the repository.
     */
    override suspend fun search(query: String): List<Article> =
        if (query.isBlank()) emptyList()
        else articleRepository.getArticles(query.trim()).map { it.copy(fallbackPhoto = photo) }

    /**
     * Builds each new source from the same repository and photo.
     */
    class Factory(private val articleRepository: ArticleRepository, private val photo: Photo) :
        SearchSource.Factory<Article> {
        override fun create() = ArticleSearchSource(articleRepository, photo)
    }
}
