/*
 * Holds the current GameManager in LiveData. startGame sets it. answer, useHint and next run their
 * action in viewModelScope, then set the same instance again so that observers rebind.
 */
package pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.norririo.framework.dormeren_quest_framework.entities.QuestGame
import pl.norririo.framework.dormeren_quest_framework.repository.PlayGameRepository

abstract class GameViewModel : ViewModel() {

    private val mutableGameLiveData = MutableLiveData<GameManager>()

    val gameLiveData: LiveData<GameManager> = mutableGameLiveData

    abstract fun createGameManager(questGame: QuestGame, gamePlayRepository: PlayGameRepository): GameManager

    fun startGame(questGame: QuestGame, gamePlayRepository: PlayGameRepository) {
        mutableGameLiveData.value = createGameManager(questGame, gamePlayRepository)
    }

    fun answer(answerIndex: Int) = move { it.answer(answerIndex) }

    fun useHint() = move { it.useHint() }

    fun next() = move { it.next() }

    private fun move(action: suspend (GameManager) -> Unit) {
        // Calls made before startGame are dropped.
        val game = mutableGameLiveData.value ?: return
        viewModelScope.launch {
            action(game)
            // LiveData dispatches even when the same object is set again, so this is what makes
            // observers see the changed state.
            mutableGameLiveData.value = game
        }
    }
}
