/*
 * Loads one article's detail and publishes loading, success or error as a single view state.
 */
package pl.dormeren.amistad.appGuide.article.detail.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.dormeren.amistad.appGuide.article.detail.viewData.ArticleDetailViewState
import pl.norririo.dormeren.guideCommon.article.repository.ArticleRepository
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

class ArticleDetailViewModel(private val articleRepository: ArticleRepository) : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData<ArticleDetailViewState>()
    val stateData: LiveData<ArticleDetailViewState> = mutableStateData

    fun loadArticle(itemId: ItemId) {
        // Resets to the default state, which shows loading and holds no article, so a previous
        // article is cleared before the new fetch.
        mutableStateData.value = ArticleDetailViewState()
        launch {
            val detail = articleRepository.findArticleDetail(itemId)
            // A null result becomes the error state, and any article found becomes the success
            // state.
            mutableStateData.value = ArticleDetailViewState(
                detail, showSuccess = detail != null, showError = detail == null, showLoading = false
            )
        }
    }
}
