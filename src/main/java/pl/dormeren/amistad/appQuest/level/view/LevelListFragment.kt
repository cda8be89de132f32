/*
 * Shows the quest levels and switches between a progress bar, an info text and the list according
 * to the state from LevelListViewModel. When the view state is restored, the list is set up with
 * the level row manager and a vertical linear layout. The fragment then observes the view model's
 * state with the view lifecycle and asks it to load. Each non-null state goes through renderView,
 * which picks one of three display methods. The view model belongs to the feature_levels
 * navigation graph's store, so fragments in that graph share its state.
 */
package pl.dormeren.amistad.appQuest.level.view

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.navigation.fragment.findNavController
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.dormeren.questCommon.questLevel.QuestLevel
import pl.norririo.dormeren.questCommon.questLevel.list.QuestLevelList
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.level.recyclerView.LevelViewHolderManager
import pl.dormeren.amistad.appQuest.level.viewData.LevelListViewState

class LevelListFragment : Fragment(R.layout.fragment_level_list) {


    // View model scoped to the feature_levels navigation graph
    private val viewModel: LevelListViewModel by createViewModelLazy(
        LevelListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_levels).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )


    /**
     * Setup runs here, after the view exists, so it repeats each time the view is recreated;
     * observing with viewLifecycleOwner ends with the view, and load hands its work to executeOnce
     * under a fixed key, so repeated calls lean on that guard.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        requireView().findViewById<QuestLevelList>(R.id.level_list).initialize(
            LevelViewHolderManager(),
            LinearLayoutManager(requireContext())
        )
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, this::renderView)
        viewModel.load()
    }


    private fun renderView(result: LevelListViewState) {
        // Flags are checked in the order loading, error, success, so the first true one wins; if
        // none is set, the screen is left as it was.
        when {
            result.showLoading -> showLoading()
            result.showError -> showError()
            result.showSuccess -> showSuccess(result.levels)
        }
    }


    private fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.level_list_progress).showView()
        requireView().findViewById<TextView>(R.id.level_list_info_text).hideView()
    }


    private fun showError() {
        requireView().findViewById<ProgressBar>(R.id.level_list_progress).hideView()
        requireView().findViewById<TextView>(R.id.level_list_info_text).showView()
        requireView().findViewById<TextView>(R.id.level_list_info_text).text =
            getString(R.string.error_occurred)
    }

    private fun showSuccess(levels: List<QuestLevel>) {
        requireView().findViewById<ProgressBar>(R.id.level_list_progress).hideView()
        // An empty list still reaches submitList below, so old rows are cleared while the info
        // text shows list_empty.
        if (levels.isEmpty()) {
            requireView().findViewById<TextView>(R.id.level_list_info_text).showView()
            requireView().findViewById<TextView>(R.id.level_list_info_text).text =
                getString(R.string.list_empty)
        } else {
            requireView().findViewById<TextView>(R.id.level_list_info_text).hideView()
        }
        // toMutableList makes a new list, so the list widget never holds the view state's own list
        // object.
        requireView().findViewById<QuestLevelList>(R.id.level_list)
            .submitList(levels.toMutableList())
    }
}
