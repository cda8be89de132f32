/*
 * Shows one guide article. The item id from the fragment arguments goes to a view model shared
 * across the feature_article_detail navigation graph, and each non-null state it emits is rendered
 * as loading, error or success. Success fills in the name and description and puts a photo pager
 * into a child container, and tapping a photo opens a full gallery with descriptions.
 */
package pl.dormeren.amistad.appGuide.article.detail.view

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.guideCommon.article.ArticleDetail
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.item.getItemId
import pl.norririo.dormeren.guideCommon.multimedia.ItemMultimedia
import pl.norririo.dormeren.guideCommon.multimedia.filterNoRole
import pl.norririo.dormeren.dormerenCommon.gallery.GalleryScreen
import pl.norririo.dormeren.dormerenCommon.gallery.PhotoWithDescription
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.article.detail.viewData.ArticleDetailViewState

class ArticleDetailFragment : Fragment(R.layout.fragment_article_detail) {

    // View model scoped to the navigation graph, created through Koin
    private val viewModel: ArticleDetailViewModel by createViewModelLazy(
            ArticleDetailViewModel::class,
            { findNavController().getViewModelStoreOwner(R.id.feature_article_detail).viewModelStore },
            { KoinViewModelFactory(null, null) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment was opened without arguments or without an item id in them, so
        // callers must always pass one.
        val itemId = arguments?.getItemId()!!
        setupViewModel(itemId)
    }

    private fun setupViewModel(itemId: ItemId){
        // Runs on every onViewCreated, so a recreated view requests the article again from the
        // graph-scoped view model.
        viewModel.loadArticle(itemId)
        // Bound to viewLifecycleOwner so the observer ends with the view, and null states are
        // skipped.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun renderViewState(viewState: ArticleDetailViewState){
        // Branch order settles overlapping flags: success wins only with a non-null article, then
        // error, then loading. For example, showSuccess with a null article and showLoading true
        // shows the spinner, and a state with no flag set changes nothing.
        when {
            viewState.showSuccess && viewState.articleDetail != null -> renderSuccess(viewState.articleDetail)
            viewState.showError -> renderError()
            viewState.showLoading -> renderLoading()
        }
    }

    private fun renderLoading(){
        requireView().findViewById<ProgressBar>(R.id.article_detail_progress).showView()
    }

    private fun renderError(){
        // Error only hides the spinner and shows no message.
        requireView().findViewById<ProgressBar>(R.id.article_detail_progress).hideView()
    }

    private fun renderSuccess(articleDetail: ArticleDetail){
        requireView().findViewById<ProgressBar>(R.id.article_detail_progress).hideView()

        requireView().findViewById<TextView>(R.id.item_detail_name).text = articleDetail.name
        articleDetail.description.loadToTextView(requireView().findViewById<TextView>(R.id.article_description))
        renderMultimedia(articleDetail.multimedia)
    }

    private fun renderMultimedia(multimedia: List<ItemMultimedia>) {
        // After filterNoRole, only Image entries are kept, so other multimedia kinds never reach
        // the pager.
        val images = multimedia
                .filterNoRole()
                .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()

        val photos = images
                .map { it.getWithDescription(ImageSize.MEDIUM) }

        renderImages(photos)
    }


    private fun renderImages(images: List<PhotoWithDescription>){
        val photos = images.map { it.photo }
        val pager = PagerBuilder()
                .setPlaceholder(R.drawable.no_photo)
                .setScrollable(true, 5L)
                .build()

        pager.load(photos)
        
        // replace swaps out any pager left from an earlier success render instead of stacking a
        // second one.
        childFragmentManager.beginTransaction().replace(R.id.article_photo_pager_container, pager).commit()

        // A tap on any item opens the gallery with the whole list, not just the tapped photo.
        pager.setOnItemClick{startGallery(images)}
    }

    private fun startGallery(images: List<PhotoWithDescription>){
        GalleryScreen(images).show(requireContext())
    }
}
