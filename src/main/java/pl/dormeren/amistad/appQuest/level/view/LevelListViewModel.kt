/*
 * Loads all quest levels from QuestLevelRepository on the IO dispatcher and exposes the progress
 * as a stream of LevelListViewState. loadData posts Loading and then either Loaded with the levels
 * or Failure into a private result stream. scanMap folds each result with the previous state
 * through toViewState, starting from a default LevelListViewState. load wraps the coroutine in
 * blockScope.executeOnce under a fixed key.
 */
package pl.dormeren.amistad.appQuest.level.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.dormeren.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.dormeren.dormerenCommon.language.LanguageFunctionBlock
import pl.dormeren.amistad.appQuest.level.viewData.LevelListViewResult
import pl.dormeren.amistad.appQuest.level.viewData.LevelListViewState

class LevelListViewModel(
    private val levelRepository: QuestLevelRepository
) : BaseCoroutineViewModel() {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private val mutableViewStateLiveData = MediatorLiveData<LevelListViewState>()
    val viewStateLiveData: LiveData<LevelListViewState> = mutableViewStateLiveData


    private val mutableResultData = MutableLiveData<LevelListViewResult>()

    init {
        // Each new result is combined with the last produced state, so toViewState can keep fields
        // from it; LevelListViewState() is only the seed.
        mutableViewStateLiveData.scanMap(
            LevelListViewState(),
            mutableResultData,
            this::mapResultToViewState
        )
    }

    private fun mapResultToViewState(
        lastState: LevelListViewState,
        result: LevelListViewResult
    ): LevelListViewState = result.toViewState(lastState)


    fun load() {
        blockScope.executeOnce("loadAllLevels") {
            launch(DispatcherProvider.IO) {
                loadData()
            }
        }
    }

    private suspend fun loadData() {
        // postValue is used because this runs on an IO thread; the value is delivered on the main
        // thread, and if several posts arrive before delivery only the latest is kept.
        mutableResultData.postValue(LevelListViewResult.Loading)
        try {
            val levels = levelRepository.getLevels()
            mutableResultData.postValue(LevelListViewResult.Loaded(levels))
        } catch (e: Throwable) {
            mutableResultData.postValue(LevelListViewResult.Failure)
        }
    }
}
