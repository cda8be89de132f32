/*
 * Defines results that update the article list state; PlacesLoaded, the only result, switches the
 * screen to success with the loaded articles.
 */
package pl.dormeren.amistad.appGuide.article.list.view

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.dormeren.guideCommon.article.Article

sealed class ArticleListViewResult : ViewResult<ArticleListViewState> {

    class PlacesLoaded(val article: List<Article>) : ArticleListViewResult() {
        override fun toViewState(lastState: ArticleListViewState): ArticleListViewState {
            // Starting from the last state, loading and error flags are cleared so only success
            // shows.
            return lastState.copy(showSuccess = true, showLoading = false, showError = false, article = article)
        }
    }


}
