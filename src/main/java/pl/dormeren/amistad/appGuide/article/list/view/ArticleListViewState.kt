/*
 * Holds the article list screen's flags and articles; by default only loading shows, with no
 * articles.
 */
package pl.dormeren.amistad.appGuide.article.list.view

import pl.norririo.dormeren.guideCommon.article.Article

data class ArticleListViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = true,
    val article: List<Article> = emptyList()
)
