/*
 * Base screen for a quest task. It inflates layoutId, renders every game state from the view model
 * through the binder, and asks the view model to load the game whose id is in the arguments.
 * Finishing the game triggers a back press.
 */
package pl.norririo.framework.dormeren_quest_framework.defaultImplementation.screen.questTask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import pl.norririo.dormeren.questCommon.questGame.getQuestGameId
import pl.norririo.framework.dormeren_quest_framework.binder.BaseQuestTaskBinder

abstract class AbstractQuestTaskFragment : Fragment() {

    abstract val layoutId: Int
    abstract val questTaskViewModel: AbstractQuestTaskViewModel
    abstract val questTaskBinder: BaseQuestTaskBinder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and resume with
        // the latest state when the view is recreated.
        questTaskViewModel.gameLiveData.observe(viewLifecycleOwner) { game ->
            questTaskBinder.bind(game, questTaskViewModel) { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
        // Missing arguments fall back to an empty Bundle. loadGame ignores repeat calls, for
        // example after the view is recreated.
        questTaskViewModel.loadGame((arguments ?: Bundle()).getQuestGameId())
    }
}
