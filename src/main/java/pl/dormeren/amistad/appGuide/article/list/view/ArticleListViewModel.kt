/*
 * Turns article loading into list view state. Each result posted to resultData is folded, through
 * scanMap, with the previous state into stateData, starting from a default ArticleListViewState.
 */
package pl.dormeren.amistad.appGuide.article.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.dormeren.guideCommon.article.repository.ArticleRepository
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

class ArticleListViewModel(private val articleRepository: ArticleRepository) : BaseCoroutineViewModel() {

    private val mutableStateData = MediatorLiveData<ArticleListViewState>()
    val stateData: LiveData<ArticleListViewState> = mutableStateData

    private val resultData = MutableLiveData<ArticleListViewResult>()

    init {
        mutableStateData.scanMap(ArticleListViewState(), resultData) { state, result -> result.toViewState(state) }
    }

    fun loadArticles() {
        // Fetches all articles and posts the result, which scanMap turns into the next state.
        launch { resultData.value = ArticleListViewResult.PlacesLoaded(articleRepository.getArticles()) }
    }
}
