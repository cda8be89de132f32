/*
 * Default quest-task view model. It loads a game once, through a PlayGameRepository built from a
 * Koin-provided QuestGameRepository and the subclass's task repository, then starts it with a
 * BaseGameManger.
 */
package pl.norririo.framework.dormeren_quest_framework.defaultImplementation.screen.questTask

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.base.BaseGameManger
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.dormeren_quest_framework.entities.QuestGame
import pl.norririo.framework.dormeren_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.dormeren_quest_framework.repository.QuestTaskRepository

abstract class AbstractQuestTaskViewModel : GameViewModel(), KoinComponent {

    abstract val repository: QuestTaskRepository

    private var loading: Job? = null

    fun loadGame(questGameId: QuestGameId) {
        // Keeps the first load for the view model's lifetime. Later ids are ignored, even when the
        // first load found no game.
        if (loading != null) return
        loading = viewModelScope.launch {
            val playGameRepository = PlayGameRepository(get(), repository)
            // A missing game leaves gameLiveData unset, so nothing is rendered.
            playGameRepository.loadGame(questGameId)?.let { startGame(it, playGameRepository) }
        }
    }

    override fun createGameManager(questGame: QuestGame, gamePlayRepository: PlayGameRepository) =
        BaseGameManger(questGame, gamePlayRepository)
}
