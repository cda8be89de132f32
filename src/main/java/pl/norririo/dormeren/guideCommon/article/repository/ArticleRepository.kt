/*
 * Declares suspending article loads: a list that takes an optional query string, and one detail by
 * id that may be null.
 */
package pl.norririo.dormeren.guideCommon.article.repository

import pl.norririo.dormeren.guideCommon.article.Article
import pl.norririo.dormeren.guideCommon.article.ArticleDetail
import pl.norririo.dormeren.guideCommon.item.ItemId

interface ArticleRepository {
    suspend fun getArticles(query: String = ""): List<Article>

    suspend fun findArticleDetail(id: ItemId): ArticleDetail?
}
