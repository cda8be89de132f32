/*
 * Chooses the label of the quiz game's action button from the current task result, using string
 * resources from the framework's R rather than the app's.
 */
package pl.dormeren.amistad.appQuest.game

import android.content.Context
import android.view.View
import pl.norririo.framework.dormeren_quest_framework.R
import pl.norririo.framework.dormeren_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.quiz.TaskResult

class QuizGameBinder(itemView: View, context: Context) : BaseQuizGameBinder(itemView, context) {

    override fun bindActionButton(taskResult: TaskResult) {

        // A task still in the NORMAL state offers skip, while SUCCESS and FAIL both show next1;
        // when gameActionTextView is null no label is set.
        when (taskResult) {

            TaskResult.NORMAL -> {
                gameActionTextView?.text = context.getString(R.string.skip)
            }

            TaskResult.SUCCESS -> {
                gameActionTextView?.text = context.getString(R.string.next1)
            }

            TaskResult.FAIL -> {
                gameActionTextView?.text = context.getString(R.string.next1)
            }
        }

    }
}
