/*
 * Holds the quest list screen's state and loads the full, filtered or started quest list. Every
 * load goes through load, which first marks the state as loading. It then runs the query on the IO
 * dispatcher and either replaces the state with the result or keeps the old list and flags an
 * error. At most one load runs at a time.
 */
package pl.dormeren.amistad.appQuest.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.dormeren.questCommon.quest.Quest
import pl.norririo.dormeren.questCommon.quest.repository.QuestRepository
import pl.dormeren.amistad.appQuest.list.viewData.QuestListViewState

class QuestListViewModel(private val questRepository: QuestRepository) : BaseCoroutineViewModel() {

    /**
     * This LiveData starts with a value, which the !! calls below rely on.
     */
    private val mutableViewStateLiveData = MutableLiveData(QuestListViewState())
    val viewStateLiveData: LiveData<QuestListViewState> = mutableViewStateLiveData

    private var loading: Job? = null

    /**
     * An empty query means no filter.
     */
    fun loadAll() = onQuery("")

    fun onQuery(query: String) = load { questRepository.getQuests(query) }

    fun loadStarted() = load { questRepository.getStartedQuests() }

    // A newer load cancels the older one, so a slow answer to an old query never replaces a newer list.
    private fun load(quests: suspend () -> List<Quest>) {
        loading?.cancel()
        // The current list is kept while loading; only the flags change.
        mutableViewStateLiveData.value = mutableViewStateLiveData.value!!.copy(showLoading = true, showError = false, showSuccess = false)
        loading = launch {
            val state = try {
                // On success the whole state is replaced. showLoading and showError fall back to
                // false and only the new quests remain.
                QuestListViewState(showSuccess = true, quests = withContext(DispatcherProvider.IO) { quests() })
            } catch (e: Exception) {
                // Cancellation is rethrown so that a load cancelled by a newer one writes no error
                // state.
                if (e is CancellationException) throw e
                // On failure the previously shown quests stay visible, with the error flag set.
                mutableViewStateLiveData.value!!.copy(showLoading = false, showError = true)
            }
            mutableViewStateLiveData.value = state
        }
    }
}
