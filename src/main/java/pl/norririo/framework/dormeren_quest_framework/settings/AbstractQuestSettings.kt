/*
 * Base quest settings whose quiz game binder factory returns a plain BaseQuizGameBinder unless a
 * subclass overrides it.
 */
package pl.norririo.framework.dormeren_quest_framework.settings

import android.content.Context
import android.view.View
import pl.norririo.framework.dormeren_quest_framework.binder.quiz.BaseQuizGameBinder

abstract class AbstractQuestSettings {

    open fun createQuizGameBinder(itemView: View, context: Context): BaseQuizGameBinder = BaseQuizGameBinder(itemView, context)
}
