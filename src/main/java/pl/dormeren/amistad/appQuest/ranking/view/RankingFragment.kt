/*
 * Shows the ranking screen: it builds a list adapter, observes view state from a graph-scoped view
 * model and draws each state into the loader, error, empty, list and pinned user row views. Each
 * state also resubmits the ranking to the adapter, and retry clicks call loadRanking. start is
 * called after the observer is registered.
 */
package pl.dormeren.amistad.appQuest.ranking.view

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.ranking.recyclerView.RankingViewHolderManager
import pl.dormeren.amistad.appQuest.ranking.viewData.RankingViewState
import pl.dormeren.amistad.appQuest.ranking.viewData.UserRanking

class RankingFragment : Fragment(R.layout.fragment_ranking) {
    // View model scoped to the ranking navigation graph
    val viewModel: RankingViewModel by createViewModelLazy(
        RankingViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_ranking).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * This runs on each view creation, so a new adapter and a new observer are set up every time,
     * and tying the observer to viewLifecycleOwner drops the old one when the view is destroyed.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        val adapter = initializeList()
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { viewState ->
            renderView(viewState)
            // toMutableList hands the adapter a new list copy on every state, and a null ranking
            // is submitted as null.
            adapter.submitList(viewState.ranking?.toMutableList())
        }
        requireView().findViewById<MaterialButton>(R.id.try_again).onClick { viewModel.loadRanking() }
        viewModel.start()
    }

    private fun initializeList(): DifferentialListAdapter<UserRanking> {
        val adapter = DifferentialListAdapter<UserRanking>(RankingViewHolderManager())

        requireView().findViewById<RecyclerView>(R.id.ranking_list).let { listView ->
            listView.layoutManager = LinearLayoutManager(context)
            listView.adapter = adapter
        }

        return adapter
    }

    private fun renderView(viewState: RankingViewState) {
        //Loader
        if (viewState.isLoading) {
            requireView().findViewById<ProgressBar>(R.id.progress).let { showView(it) }
            requireView().findViewById<TextView>(R.id.info_text).let { hideView(it) }
            requireView().findViewById<MaterialButton>(R.id.try_again).let { hideView(it) }
        } else {
            requireView().findViewById<ProgressBar>(R.id.progress).let { hideView(it) }
        }

        //Error state
        if (viewState.showError) {
            requireView().findViewById<TextView>(R.id.info_text).let { infoText ->
                showView(infoText)

                requireView().findViewById<MaterialButton>(R.id.try_again).let {
                    showView(it)

                    // Only an error whose noInternetConnection is true picks the no-connection
                    // text, and a null error or a false flag falls back to the generic message.
                    infoText.text = if (viewState.error?.noInternetConnection == true) getString(R.string.no_internet_connection) else getString(R.string.error_occurred)
                    it.onClick { viewModel.loadRanking() }
                }
            }
        } else {
            requireView().findViewById<MaterialButton>(R.id.try_again).let { hideView(it) }
            requireView().findViewById<TextView>(R.id.info_text).let { hideView(it) }

            if (viewState.ranking?.isEmpty() == true) {
                requireView().findViewById<View>(R.id.layout_empty_ranking).let { showView(it) }
            } else {
                requireView().findViewById<View>(R.id.layout_empty_ranking).let { hideView(it) }
            }
        }
        
        //User ranking
        val userRanking = viewState.ranking?.firstOrNull { it.isUser }
        // The first entry flagged isUser is copied into a separate pinned row, so an entry with no
        // 7 and score 120 shows as "7." and "120" beside the "you" label.
        if (userRanking != null) {
            requireView().findViewById<View>(R.id.user_ranking).let { userRankingView ->
                showView(userRankingView)
                userRankingView.findViewById<TextView>(R.id.position).text = "${userRanking.no}."
                userRankingView.findViewById<TextView>(R.id.letter).text = userRanking.login.firstOrNull().toString()
                userRankingView.findViewById<TextView>(R.id.user_name).text = getString(R.string.you)
                userRankingView.findViewById<TextView>(R.id.score).text = userRanking.score.toString()
            }
        } else {
            requireView().findViewById<View>(R.id.user_ranking).let { hideView(it) }
        }
    }
}
