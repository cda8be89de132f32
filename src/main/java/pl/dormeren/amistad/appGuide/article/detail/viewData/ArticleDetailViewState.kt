/*
 * The defaults describe the loading state, before any article arrives.
 */
package pl.dormeren.amistad.appGuide.article.detail.viewData

import pl.norririo.dormeren.guideCommon.article.ArticleDetail

data class ArticleDetailViewState(
    val articleDetail: ArticleDetail? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = true
)
