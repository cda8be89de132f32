/*
 * Supplies the game screen's view model; its only job here is to build the game manager, and each
 * call to createGameManager wraps the given quest game and play repository in a BaseGameManger.
 */
package pl.dormeren.amistad.appQuest.game

import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.base.BaseGameManger
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.base.GameManager
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.dormeren_quest_framework.entities.QuestGame
import pl.norririo.framework.dormeren_quest_framework.repository.PlayGameRepository

class QuestGameViewModel : GameViewModel() {

    override fun createGameManager(questGame: QuestGame, gamePlayRepository: PlayGameRepository): GameManager =
        BaseGameManger(questGame, gamePlayRepository)
}
