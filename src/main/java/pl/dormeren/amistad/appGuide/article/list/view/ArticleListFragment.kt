/*
 * Shows the article list in a two-column grid built in code, with a centered progress bar and an
 * empty-list message. On view creation it sets up the list, starts observing the view model's
 * state and asks for the articles. Each state change drives the visibility of all three views.
 */
package pl.dormeren.amistad.appGuide.article.list.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.article.recommended.ThumbnailArticleViewHolderManager
import pl.norririo.dormeren.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.dormeren.guideCommon.article.Article
import pl.norririo.dormeren.guideCommon.item.putItemId
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.setVisibilityBoolean

class ArticleListFragment : Fragment() {

    /**
     * Obtained through navGraphViewModel with the graph id feature_articles, not from this
     * fragment alone.
     */
    private val viewModel: ArticleListViewModel by navGraphViewModel(R.id.feature_articles)

    private lateinit var list: BaseRecyclerView<Article>
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView

    /**
     * Builds the layout in code. The list, the progress bar and the message overlap in one
     * FrameLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        list = BaseRecyclerView(context, null)
        progress = ProgressBar(context)
        empty = TextView(context).apply { setText(R.string.list_empty) }
        val center = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        return FrameLayout(context).apply {
            addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(progress, center)
            // Takes a copy of the centered params, so the progress bar and the message do not
            // share one params object.
            addView(empty, FrameLayout.LayoutParams(center))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A grid with two columns.
        list.initialize(ThumbnailArticleViewHolderManager(), GridLayoutManager(requireContext(), 2))
        list.onRowClickedListener {
            // Passes the tapped article's id in the arguments to the detail screen.
            findNavController().navigate(R.id.action_articleListFragment_to_feature_article_detail, Bundle().putItemId(it.id))
        }
        // Bound to the view's lifecycle, so the observer is dropped when the view is destroyed.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        // Runs on every view creation, so returning to this screen loads the articles again.
        viewModel.loadArticles()
    }

    private fun renderViewState(viewState: ArticleListViewState) {
        progress.setVisibilityBoolean(viewState.showLoading)
        // toMutableList hands the list a new list instance on each state.
        list.submitList(viewState.article.toMutableList())
        // The empty message shows only after a successful load that returned no articles. It stays
        // hidden while loading.
        empty.setVisibilityBoolean(viewState.showSuccess && viewState.article.isEmpty())
    }
}
