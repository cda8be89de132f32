/*
 * Plugs a quest task screen into the framework by supplying its layout, a task view model and a
 * binder, the last two created lazily on first access.
 */
package pl.dormeren.amistad.appQuest.game

import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import pl.norririo.framework.dormeren_quest_framework.binder.BaseQuestTaskBinder
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskViewModel
import pl.dormeren.amistad.appQuest.R

class QuestTaskFragment : AbstractQuestTaskFragment() {

    override val layoutId: Int = R.layout.fragment_quest_task
    /**
     * Scoped to this fragment, so the QuizTaskViewModel lives as long as the fragment does.
     */
    override val questTaskViewModel: AbstractQuestTaskViewModel by lazy {
        ViewModelProviders.of(this)
            .get(QuizTaskViewModel::class.java)
    }
    override val questTaskBinder: BaseQuestTaskBinder
        by lazy {
            // Reads view and context, so it must not be first touched before the view exists; the
            // cast and the !! throw if either is null.
            BaseQuestTaskBinder(view as ViewGroup, context!!, childFragmentManager)
        }

}
