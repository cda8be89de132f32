/*
 * Each result turns the previous view state into the next one, so the view model only posts
 * results and never builds state itself. Loading and Failure toggle the flags, QuestResultLoaded
 * builds the diploma data, and NameLoaded patches only the name.
 */
package pl.dormeren.amistad.appQuest.diploma.viewData

import kotlin.time.Duration.Companion.seconds
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.dormeren.questCommon.quest.QuestProgress
import pl.dormeren.amistad.appQuest.diploma.view.FullQuestResult

sealed class QuestDiplomaViewResult : ViewResult<QuestDiplomaViewState> {

    object Loading : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState =
            lastState.copy(
                isLoading = true,
                showError = false
            )
    }

    class QuestResultLoaded(
        private val fullQuestResult: FullQuestResult
    ) : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {
            return lastState.copy(
                isLoading = false,
                showError = false,
                questData = QuestData(
                    questTitle = fullQuestResult.quest.name,
                    userName = fullQuestResult.userName,
                    questUserPoints = fullQuestResult.quest.games.sumOf { it.userScore },
                    questTotalPoints = fullQuestResult.quest.games.sumOf { it.maxScore },
                    totalUserPoints = fullQuestResult.games.sumOf { it.solvedTasksCount },
                    totalGameTime = (fullQuestResult.quest.progress as? QuestProgress.Finished)?.gameTime
                        ?: 0.seconds
                )
            )
        }
    }

    class NameLoaded(private val name: String) : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {
            return lastState.copy(
                questData = lastState.questData?.copy(userName = name)
            )
        }
    }

    object Failure : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState =
            lastState.copy(
                isLoading = false,
                showError = true
            )
    }
}
