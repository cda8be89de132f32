/*
 * Two calls: open articles, or start one article's detail by ItemId.
 */
package pl.dormeren.amistad.appGuide.article.thumbnail

import pl.norririo.dormeren.guideCommon.item.ItemId

interface RecommendedArticlesPort {
    fun openArticles()
    fun startArticleDetail(itemId: ItemId)
}
