/*
 * Gives the quest task screen a repository built around a QuizTaskConverter, so the base task view
 * model works with quiz tasks.
 */
package pl.dormeren.amistad.appQuest.game

import pl.norririo.framework.dormeren_quest_framework.converter.QuizTaskConverter
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskViewModel
import pl.norririo.framework.dormeren_quest_framework.repository.QuestTaskRepository

class QuizTaskViewModel : AbstractQuestTaskViewModel() {

    override val repository: QuestTaskRepository = QuestTaskRepository(QuizTaskConverter())
}
