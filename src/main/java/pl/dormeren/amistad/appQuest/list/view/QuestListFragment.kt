/*
 * Shows every quest in a QuestList under a bottom app bar that sends search text to the view model
 * and opens the drawer menu. List setup and row-tap navigation run in onViewCreated. Observation,
 * loading and bar setup run in onViewStateRestored, so they repeat each time the view is rebuilt.
 * Each emitted state is drawn as rows plus an empty-list label.
 */
package pl.dormeren.amistad.appQuest.list.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomappbar.BottomAppBar
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.dormeren.questCommon.quest.list.QuestList
import pl.norririo.dormeren.questCommon.quest.putQuestId
import pl.norririo.dormeren.dormerenCommon.location.LocationCacheLoader
import pl.dormeren.amistad.appGuide.util.prepareStatusBar
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.list.recyclerView.QuestViewHolderManager
import pl.dormeren.amistad.appQuest.list.viewData.QuestListViewState
import pl.dormeren.amistad.application_core.SearchViewFacade

/**
 * A fragment representing a list of Items.
 */
class QuestListFragment : Fragment(R.layout.fragment_quest_list) {


    /**
     * Scoped to the feature_quests navigation graph, so destinations in that graph share one
     * instance while the graph stays on the back stack.
     */
    private val viewModel: QuestListViewModel by navGraphViewModels(R.id.feature_quests) {
        KoinViewModelFactory(null, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<QuestList>(R.id.quest_list).initialize(
            QuestViewHolderManager(),
            LinearLayoutManager(requireContext())
        )
        // Tapping a row navigates to the quest detail graph and passes only the quest id in the
        // arguments Bundle.
        requireView().findViewById<QuestList>(R.id.quest_list).onRowClickedListener { quest ->
            findNavController().navigate(
                R.id.action_questsListFragment_to_feature_quest_detail,
                Bundle().putQuestId(quest.id)
            )

        }

        requireActivity().prepareStatusBar(context!!, R.color.cerise_red)
    }


    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LocationCacheLoader.loadIfNotCached()
        // Subscribing before loadAll lets the states from the load reach renderViewState.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { renderViewState(it) }
        viewModel.loadAll()

        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {

        val searchViewItem =
            requireView().findViewById<BottomAppBar>(R.id.bottom_app_bar)?.menu?.findItem(R.id.app_bar_search)
        // The non-null cast throws if the bar, the search item or its action view is absent, so
        // the layout must supply all three.
        val searchView = searchViewItem?.actionView as SearchView
        val searchViewFacade = SearchViewFacade(searchView) { query ->
            viewModel.onQuery(query)
        }
        searchViewFacade.prepareSearchView(SearchViewFacade.KEEP, SearchViewFacade.KEEP, SearchViewFacade.KEEP)
        requireView().findViewById<BottomAppBar>(R.id.bottom_app_bar)
            ?.setNavigationOnClickListener {
                (context as? DrawerMenuView)?.openMenu()
            }


    }


    /**
     * Unlike the base fragment, this ignores the loading and error flags: the quests are always
     * submitted, and the label shows only when there are none.
     */
    private fun renderViewState(viewState: QuestListViewState) {
        val rows = viewState.quests.toMutableList()
        requireView().findViewById<QuestList>(R.id.quest_list).submitList(rows)
        if (rows.isEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_list)
                .showView()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list)
                .hideView()
        }

    }
}
