/*
 * Loads the answers saved for one quest game so they can be listed. The game's progress is read on
 * the IO dispatcher, and its answers are posted to answersLiveData.
 */
package pl.dormeren.amistad.appQuest.questAnswers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress
import pl.norririo.dormeren.questCommon.questGame.TaskAnswer
import pl.norririo.dormeren.questCommon.questGame.repository.QuestGameRepository

class QuestAnswersViewModel(private val questGameRepository: QuestGameRepository) : BaseCoroutineViewModel() {

    private val mutableAnswersLiveData = MutableLiveData<List<TaskAnswer>>()
    val answersLiveData: LiveData<List<TaskAnswer>> = mutableAnswersLiveData

    fun load(questGameId: QuestGameId) {
        launch(DispatcherProvider.IO) {
            // Started and finished games both keep their answers.
            val answers = when (val progress = questGameRepository.findGame(questGameId)?.gameProgress) {
                is QuestGameProgress.Started -> progress.answers
                is QuestGameProgress.Finished -> progress.answers
                // A game not started or not found gives an empty list, so observers always receive
                // a list and never null.
                QuestGameProgress.NotStarted, null -> emptyList()
            }
            mutableAnswersLiveData.postValue(answers)
        }
    }
}
