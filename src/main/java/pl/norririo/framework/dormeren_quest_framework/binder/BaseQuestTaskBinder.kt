/*
 * Places a vertical container inside a new ScrollView added to root, and passes game rendering to
 * a quiz binder built on that container. The quiz binder comes from AbstractQuestSettings
 * registered in Koin when one exists, and otherwise is the base binder.
 */
package pl.norririo.framework.dormeren_quest_framework.binder

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.FragmentManager
import org.koin.core.context.GlobalContext
import pl.norririo.framework.dormeren_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.base.GameManager
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.dormeren_quest_framework.settings.AbstractQuestSettings

open class BaseQuestTaskBinder(root: ViewGroup, context: Context, @Suppress("UNUSED_PARAMETER") fragmentManager: FragmentManager) {

    private val quizGameBinder = LinearLayout(context).let { content ->
        content.orientation = LinearLayout.VERTICAL
        root.addView(ScrollView(context).apply { addView(content) })
        // If Koin is not started, the settings are not registered, or the factory returns null,
        // the code falls back to BaseQuizGameBinder instead of throwing.
        GlobalContext.getOrNull()?.getOrNull<AbstractQuestSettings>()?.createQuizGameBinder(content, context)
            ?: BaseQuizGameBinder(content, context)
    }

    fun bind(game: GameManager, viewModel: GameViewModel, onFinished: () -> Unit) = quizGameBinder.bind(game, viewModel, onFinished)
}
