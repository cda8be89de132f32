/*
 * Loads a quest's details, its games and the user's name on the IO dispatcher, then publishes the
 * progress as results that are folded into one view state for the diploma screen. start hands load
 * to blockScope, and load posts Loading followed by either QuestResultLoaded or Failure.
 * onNameLoaded posts NameLoaded whenever the base class reports a name. Every result goes through
 * mutableResultData, and the init block folds each one into the previous QuestDiplomaViewState
 * with mapResultToViewState.
 */
package pl.dormeren.amistad.appQuest.diploma.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.dormeren.questCommon.diploma.BaseQuestDiplomaViewModel
import pl.norririo.dormeren.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.dormeren.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.dormeren.dormerenCommon.language.LanguageFunctionBlock
import pl.dormeren.amistad.appQuest.diploma.viewData.QuestDiplomaViewResult
import pl.dormeren.amistad.appQuest.diploma.viewData.QuestDiplomaViewState

class QuestDiplomaViewModel(
    private val questDetailRepository: QuestDetailRepository,
    private val questGameRepository: QuestGameRepository,
    questUserNamePreferences: QuestUserNamePreferences,
) : BaseQuestDiplomaViewModel(questUserNamePreferences) {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private val mutableViewStateLiveData = MediatorLiveData<QuestDiplomaViewState>()
    val viewStateLiveData: LiveData<QuestDiplomaViewState> = mutableViewStateLiveData
    private val mutableResultData = MutableLiveData<QuestDiplomaViewResult>()

    init {
        // The fold starts from a default state with no quest data, no error and isLoading false.
        mutableViewStateLiveData.scanMap(
            QuestDiplomaViewState(),
            mutableResultData,
            ::mapResultToViewState
        )
    }

    fun start(questId: QuestId?) {
        // blockScope decides, by the "startLoad" key, whether load runs for this call.
        blockScope.executeOnce("startLoad") {
            load(questId)
        }
    }

    private fun load(questId: QuestId?) {
        launch(DispatcherProvider.IO) {
            // postValue is needed because this coroutine runs off the main thread.
            mutableResultData.postValue(QuestDiplomaViewResult.Loading)
            try {
                // A null questId here, or a null quest two lines below, throws and is caught
                // below, so the screen shows Failure instead of crashing.
                val quest = questDetailRepository.findQuestDetail(questId!!)
                val games = questGameRepository.getGames(questId)
                val userName = loadUserName()
                val fullQuestResult = FullQuestResult(quest!!, games, userName)
                mutableResultData.postValue(QuestDiplomaViewResult.QuestResultLoaded(fullQuestResult))
            } catch (e: Throwable) {
                mutableResultData.postValue(QuestDiplomaViewResult.Failure)
            }
        }

    }

    internal fun mapResultToViewState(
        lastState: QuestDiplomaViewState,
        result: QuestDiplomaViewResult,
    ) = result.toViewState(lastState)

    override fun onNameLoaded(name: String) {
        mutableResultData.postValue(QuestDiplomaViewResult.NameLoaded(name))
    }
}
