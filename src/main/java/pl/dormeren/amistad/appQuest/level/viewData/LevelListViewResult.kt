/*
 * Each result maps a load outcome onto the previous LevelListViewState by copying it and setting
 * exactly one of the three show flags. Fields left out of the copy, such as levels, carry over
 * from the last state.
 */
package pl.dormeren.amistad.appQuest.level.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.dormeren.questCommon.questLevel.QuestLevel

sealed class LevelListViewResult : ViewResult<LevelListViewState> {

    object Loading : LevelListViewResult() {
        override fun toViewState(lastState: LevelListViewState): LevelListViewState {
            return lastState.copy(showLoading = true, showSuccess = false, showError = false)
        }
    }

    class Loaded(private val levels: List<QuestLevel>) : LevelListViewResult() {
        override fun toViewState(lastState: LevelListViewState): LevelListViewState {
            // Only Loaded replaces levels, so Loading and Failure keep whatever list was last
            // shown.
            return lastState.copy(showLoading = false, showSuccess = true, showError = false, levels = levels)
        }
    }

    object Failure : LevelListViewResult() {
        override fun toViewState(lastState: LevelListViewState): LevelListViewState {
            return lastState.copy(showLoading = false, showSuccess = false, showError = true)
        }
    }

}
