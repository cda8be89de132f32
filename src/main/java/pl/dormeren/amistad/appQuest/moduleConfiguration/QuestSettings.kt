/*
 * Quest module settings as a single object. It supplies the binder that the quest framework uses
 * to tie a quiz game's item view to its data.
 */
package pl.dormeren.amistad.appQuest.moduleConfiguration

import android.content.Context
import android.view.View
import pl.norririo.framework.dormeren_quest_framework.settings.AbstractQuestSettings
import pl.dormeren.amistad.appQuest.game.QuizGameBinder

object QuestSettings : AbstractQuestSettings() {

    override fun createQuizGameBinder(itemView: View, context: Context) = QuizGameBinder(itemView, context)
}
