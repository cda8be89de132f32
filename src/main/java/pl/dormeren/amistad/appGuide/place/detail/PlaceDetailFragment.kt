/*
 * Shows one place's details. It loads the place through a view model shared across the
 * place-detail navigation graph, then draws each emitted state into the name, description, related
 * trips, photo pager, audio player, info pager and distance views. onViewCreated wires the
 * info-click callbacks, reads the item id, starts loading and observing, and sets up favourites,
 * the bottom bar and the status bar. View effects become navigation calls through the parent
 * activity's AppNavigation, and the media manager follows the fragment's pause, resume and destroy
 * callbacks.
 */
package pl.dormeren.amistad.appGuide.place.detail

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.bottomappbar.BottomAppBar
import github.com.coneey.rxaudiomanager.MediaManagerFactory
import github.com.coneey.rxaudiomanager.simpleMediaManager.SimpleMediaManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.core_dormeren_framework.file.FileType
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.audio_manager_library.player.AudioPlayer
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.info_pager_library.VerticalInfoPager
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.setTextColor
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.item.getItemId
import pl.norririo.dormeren.guideCommon.multimedia.ItemMultimedia
import pl.norririo.dormeren.guideCommon.multimedia.filterNoRole
import pl.norririo.dormeren.guideCommon.place.PlaceDetail
import pl.norririo.dormeren.guideCommon.trip.list.TripList
import pl.norririo.dormeren.dormerenCommon.gallery.GalleryScreen
import pl.norririo.dormeren.dormerenCommon.gallery.PhotoWithDescription
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.favourites.widget.FavouritesStateListener
import pl.dormeren.amistad.appGuide.favourites.widget.FavouritesWidget
import pl.dormeren.amistad.appGuide.place.detail.viewData.PlaceDetailViewEffect
import pl.dormeren.amistad.appGuide.place.detail.viewData.PlaceDetailViewState
import pl.dormeren.amistad.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.dormeren.amistad.appGuide.util.prepareStatusBar
import pl.dormeren.amistad.appGuideUi.favourites.FavouritesSnackbar
import pl.dormeren.amistad.appGuideUi.favourites.FavouritesView
import pl.dormeren.amistad.appGuideUi.info.ItemDetailInfo
import pl.dormeren.amistad.application_core.app.AppNavigation
import pl.dormeren.amistad.application_core.app.AppNavigationProvider

class PlaceDetailFragment :
    Fragment(R.layout.fragment_place_detail) {

    /**
     * Lazy because a context is only available once attached; the first access, in onResume or
     * renderMultimedia, creates it, so a manager exists even for places without sounds.
     */
    private val mediaManager: SimpleMediaManager by lazy {
        MediaManagerFactory.getMediaManager(requireContext())
    }

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    // View model scoped to the place detail navigation graph
    protected val viewModel: PlaceDetailViewModel by
        createViewModelLazy(PlaceDetailViewModel::class,
            { findNavController().getViewModelStoreOwner(R.id.feature_place_detail).viewModelStore },
            {
                KoinViewModelFactory(null, null)
            }
        )

    /**
     * Lazy for the same context reason; first touched in setupPlaceDetailInfo and then reused by
     * renderSuccess to build the info pager items.
     */
    private val detailInfo: ItemDetailInfo by lazy {
        ItemDetailInfo(context = requireContext())
    }

    /**
     * Assigned in onViewCreated; reading it earlier throws, which is why the map-info handler
     * reads it only when clicked.
     */
    private lateinit var itemId: ItemId

    /**
     * Re-read from the provider on every access rather than cached.
     */
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before setupViewModel so the TripList is initialized before renderSuccess
        // submits trips to it.
        setupInitialViews()
        setupPlaceDetailInfo()
        // The double-bang throws if the fragment was opened without arguments or the arguments
        // lack an item id.
        itemId = arguments?.getItemId()!!

        // Runs before prepareFavourites, which also takes its widget model from the view model.
        setupViewModel(itemId)
        prepareFavourites(itemId)
        prepareBottomAppBar()
        // The double-bang is sound here because the view exists, so the fragment is attached.
        requireActivity().prepareStatusBar(context!!, R.color.outrageous_orange)
    }

    private fun setupViewModel(itemId: ItemId) {
        // Called on every view creation, while the observers below are tied to viewLifecycleOwner
        // and so are dropped when the view is destroyed.
        viewModel.loadPlace(itemId)

        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::resolveEffect)
    }

    /**
     * The only effect handled is the cumulative-map request raised by the map-info click.
     */
    fun resolveEffect(effect: PlaceDetailViewEffect) {
        when (effect) {
            is PlaceDetailViewEffect.OpenCumulativeMap -> openCumulativeMap(effect.policy)
        }
    }

    private fun openCumulativeMap(policy: CumulativeMapPolicy) {
        navigation.openMap(policy)
    }

    private fun setupPlaceDetailInfo() {
        // Each handler receives the clicked info item and lets it perform its own action with this
        // fragment's context.
        detailInfo.setOnEmailInfoClick {
            it.writeTo(context = requireContext())
        }

        // Goes through the view model, which answers with an OpenCumulativeMap effect handled in
        // resolveEffect.
        detailInfo.setOnMapInfoClick() {
            viewModel.navigateToCumulativeMap(itemId)
        }

        // Receives both the user's position and the place's position from the info view.
        detailInfo.setOnNavigateInfoClick(::navigateByGoogleMaps)

        detailInfo.setOnPhoneInfoClick {
            it.openDialer(context = requireContext(), fragmentManager = childFragmentManager)
        }

        detailInfo.setOnWwwInfoClick {
            it.openInBrowser(context = requireContext())
        }
    }

    fun navigateByGoogleMaps(userPosition: LatLngAlt, destination: LatLngAlt) {
        requireContext().startGoogleMapNavigation(userPosition, destination)
    }


    private fun prepareFavourites(itemId: ItemId) {

        // A new snackbar is built per event; the "added" snackbar's action leads to the favourites
        // screen.
        val listener = object : FavouritesStateListener {
            override fun onAdded(itemId: ItemId) {
                FavouritesSnackbar(requireContext()).showAdded {
                    findNavController().navigate(R.id.action_placeDetailFragment_to_favourites)
                }
            }

            override fun onRemoved(itemId: ItemId) {
                FavouritesSnackbar(requireContext()).showRemoved()
            }
        }

        val widget = FavouritesWidget(
            view = requireView().findViewById<FavouritesView>(R.id.place_favourites_button),
            model = viewModel.getFavouritesWidgetModel(),
            itemId = itemId,
            listener = listener
        )
        // Listening stops with the view lifecycle, so the widget cannot update a destroyed view.
        widget.startListening(viewLifecycleOwner)
    }

    private fun setupInitialViews() {
        // Horizontal list whose scrolling snaps cards to the start edge.
        with(requireView().findViewById<TripList>(R.id.place_related_trips)) {
            initialize(
                manager = TripViewHolderManager(),
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false),
                gravitySnapHelper = GravitySnapHelper(Gravity.START)
            )
        }
    }


    /**
     * Success wins only when placeDetail is non-null, otherwise error beats loading; e.g.
     * showSuccess true with null detail, showError false, showLoading true renders loading, and if
     * no flag is set the views are left unchanged.
     */
    fun renderViewState(viewState: PlaceDetailViewState) {
        val placeDetail = viewState.placeDetail
        if (viewState.showSuccess && placeDetail != null) {
            renderSuccess(viewState, placeDetail)
        } else if (viewState.showError) {
            renderError()
        } else if (viewState.showLoading) {
            renderLoading()
        }
    }

    private fun renderError() {
    }

    private fun renderLoading() {
    }

    private fun renderSuccess(
        viewState: PlaceDetailViewState,
        placeDetail: PlaceDetail
    ) {
        requireView().findViewById<TextView>(R.id.item_detail_name).text = placeDetail.place.name
        placeDetail.description.loadToTextView(requireView().findViewById<TextView>(R.id.place_description))

        with(requireView()) {
            // The list and its label share one flag so the label never shows without trips.
            findViewById<TripList>(R.id.place_related_trips).setVisibilityBoolean(viewState.showRelatedTrips)
            findViewById<TextView>(R.id.place_related_routes_label).setVisibilityBoolean(viewState.showRelatedTrips)
        }

        with(requireView().findViewById<TripList>(R.id.place_related_trips)) {
            // A fresh list copy is submitted, and the row-click listener is re-registered on each
            // successful render.
            submitList(placeDetail.relatedTrips.toMutableList())
            onRowClickedListener {
                appNavigationProvider.appNavigation.openTripDetail(it.id)
            }
        }

        // Guarded so the photo pager fragment and audio player are rebuilt only when the state
        // asks for it, not on every render.
        if (viewState.reloadMultimedia) {
            renderMultimedia(placeDetail.multimedia)
        }

        // Detailed items come first, then the location-based ones, which use the last cached user
        // location.
        val detailedItems = detailInfo.getDetailedItems(placeDetail)
        val placementableItems = detailInfo.getPlacementableItems(
            placeDetail = placeDetail, userLocation = getLastCachedLocation()
        )

        val items = detailedItems + placementableItems

        // The same pager receives the combined items, then the row layout they are drawn with.
        requireView().findViewById<VerticalInfoPager>(R.id.place_info_pager).setInfoItems(items)
        requireView().findViewById<VerticalInfoPager>(R.id.place_info_pager).setItemLayout(R.layout.item_layout)

        // With a distance the location row is shown with orange text and arrow tint; without one
        // the whole row is hidden.
        viewState.distanceFromUser?.let {
            requireView().findViewById<TextView>(R.id.item_distance_text).text = it.toStringKmMetres()
            requireView().findViewById<TextView>(R.id.item_distance_text).setTextColor(
                context?.loadColor(color = R.color.outrageous_orange)!!
            )
            requireView().findViewById<ImageView>(R.id.item_distance_arrow).imageTintList = ColorStateList.valueOf(
                context?.loadColor(color = R.color.outrageous_orange)!!
            )
            requireView().findViewById<View>(R.id.item_location_info).showView()
        } ?: run {
            requireView().findViewById<View>(R.id.item_location_info).hideView()
        }

        // Medium-size category photo, loaded with this fragment's context.
        placeDetail.place.getCategoryPhoto(ImageSize.MEDIUM).load(context = requireContext()).loadInto(
            target = requireView().findViewById<ImageView>(R.id.item_detail_category_image)
        )
    }

    private fun prepareBottomAppBar() {
        // Safe call because the layout may lack a bottom bar; the drawer opens only if the host
        // context implements DrawerMenuView.
        requireView().findViewById<BottomAppBar>(R.id.bottom_app_bar)?.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
    }

    private fun renderMultimedia(multimedia: List<ItemMultimedia>) {
        // Photos are limited to role-less images at medium size, whereas sounds below are taken
        // from the full list regardless of role.
        multimedia.filterNoRole().filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map { it.getWithDescription(ImageSize.MEDIUM) }
            .renderImages()

        val sounds = multimedia.filterIsInstance<ItemMultimedia.Sound>()

        // Only the first sound is ever played; with no sounds the audio layout is left as it is.
        if (sounds.isNotEmpty()) {
            requireView().findViewById<FrameLayout>(R.id.audio_layout).showView()
            // The player uses the fragment's media manager, so onPause, onResume and onDestroy
            // also control playback.
            requireView().findViewById<AudioPlayer>(R.id.audio_player)?.prepare(mediaManager)
            requireView().findViewById<AudioPlayer>(R.id.audio_player).loadOnStart {
                // Runs when playback starts, so the local-file check reflects downloads made after
                // the screen opened.
                val fileProvider = DormerenApplication.getFileSettings().getFileProvider(FileType.AUDIO)
                // For a sound with id 42 this yields "42.mp3", used both for the existence check
                // and the internal path.
                val fileName = "${sounds[0].id}.mp3"

                // Play the downloaded file if present, otherwise stream it
                if (fileProvider.exists(fileName)) {
                    it.loadInternalFileMusic("${FileType.AUDIO.directoryName}/$fileName")
                } else {
                    it.loadStreamMusic(url = "${DormerenApplication.baseUrl}/media/get/${sounds[0].id}")
                }
            }
        }
    }

    private fun List<PhotoWithDescription>.renderImages() {
        // Pager shows the no_photo placeholder when an image cannot be shown.
        val pager = PagerBuilder()
            .setPlaceholder(R.drawable.no_photo)
            .setScrollable(true, 5)
            .build()

        pager.load(this.map { it.photo })

        // replace swaps any pager left by an earlier render instead of stacking a second one.
        childFragmentManager.beginTransaction()
            .replace(R.id.place_photo_pager_container, pager)
            .commit()

        // Any photo click opens the gallery with the whole list, not just the clicked photo.
        pager.setOnItemClick {
            startGallery(this)
        }
    }

    private fun startGallery(images: List<PhotoWithDescription>) {
        GalleryScreen(images).show(requireContext())
    }

    /**
     * Paired with onResume so audio stops while the fragment is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        mediaManager.pause()
    }

    override fun onResume() {
        super.onResume()
        mediaManager.resume()
    }

    /**
     * Tied to the fragment rather than its view, so the manager outlives view recreation until the
     * fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaManager.finish()
    }

}
