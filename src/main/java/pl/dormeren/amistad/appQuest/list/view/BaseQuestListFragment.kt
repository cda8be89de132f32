/*
 * Base for fragments that show quests in a QuestList and open a quest's detail screen when a row
 * is tapped. Subclasses provide the view model and decide how quests are loaded. The base sets up
 * the list, subscribes to the view model's state for the view lifecycle and renders each state.
 */
package pl.dormeren.amistad.appQuest.list.view

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.questCommon.quest.Quest
import pl.norririo.dormeren.questCommon.quest.list.QuestList
import pl.norririo.dormeren.questCommon.quest.putQuestId
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.list.recyclerView.QuestViewHolderManager
import pl.dormeren.amistad.appQuest.list.viewData.QuestListViewState

abstract class BaseQuestListFragment : Fragment(R.layout.fragment_quest_list) {

    abstract val viewModel: QuestListViewModel

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        requireView().findViewById<QuestList>(R.id.quest_list).initialize(
            QuestViewHolderManager(),
            LinearLayoutManager(requireContext())
        )
        requireView().findViewById<QuestList>(R.id.quest_list).onRowClickedListener { quest ->
            findNavController().navigate(
                R.id.action_questsListFragment_to_feature_quest_detail,
                Bundle().putQuestId(quest.id)
            )

        }
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        // The subscription comes first, so states published by the load reach renderView.
        loadQuests()
    }

    abstract fun loadQuests()

    fun renderView(result: QuestListViewState) {
        // Flags are checked in order, so loading wins over error and error over success; a state
        // with none set changes nothing.
        when {
            result.showLoading -> {
                showLoading()
            }
            result.showError -> {
                showError()

            }
            result.showSuccess -> {
                showSuccess(result.quests)
            }
        }
    }

    /**
     * An empty list shows the empty_list label and is still submitted, which clears any earlier
     * rows.
     */
    private fun showSuccess(quests: List<Quest>) {
        if (quests.isEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_list)
                .showView()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list)
                .hideView()
        }
        // toMutableList hands the list a fresh copy rather than the state's own list.
        requireView().findViewById<QuestList>(R.id.quest_list).submitList(quests.toMutableList())
    }

    private fun showError() {}
    private fun showLoading() {}
}
