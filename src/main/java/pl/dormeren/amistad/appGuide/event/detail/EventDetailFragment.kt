/*
 * Shows one event: the item id from the fragment arguments is passed to the view model, and each
 * state it publishes is drawn as the name, description, related places, photo pager, info items
 * and a formatted date range. One-off effects from the view model open the cumulative map through
 * the activity's navigation. onViewCreated sets up the views and the info-click handlers before it
 * assigns itemId, which works because those handlers read itemId only when clicked. The favourites
 * button and the bottom app bar are wired there too.
 */
package pl.dormeren.amistad.appGuide.event.detail

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.bottomappbar.BottomAppBar
import java.text.SimpleDateFormat
import java.util.Date
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.coroutineLocation.provider.lastCachedLocation
import pl.norririo.library.info_pager_library.VerticalInfoPager
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.dormeren.guideCommon.event.EventDetail
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.item.itemId
import pl.norririo.dormeren.guideCommon.item.putItemId
import pl.norririo.dormeren.guideCommon.multimedia.ItemMultimedia
import pl.norririo.dormeren.guideCommon.multimedia.filterNoRole
import pl.norririo.dormeren.guideCommon.place.list.PlaceList
import pl.norririo.dormeren.dormerenCommon.gallery.GalleryScreen
import pl.norririo.dormeren.dormerenCommon.gallery.PhotoWithDescription
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.event.detail.viewData.EventDetailViewEffect
import pl.dormeren.amistad.appGuide.event.detail.viewData.EventDetailViewState
import pl.dormeren.amistad.appGuide.favourites.widget.FavouritesStateListener
import pl.dormeren.amistad.appGuide.favourites.widget.FavouritesWidget
import pl.dormeren.amistad.appGuide.place.list.recyclerView.PlaceViewHolderManager
import pl.dormeren.amistad.appGuideUi.favourites.FavouritesSnackbar
import pl.dormeren.amistad.appGuideUi.info.ItemDetailInfo
import pl.dormeren.amistad.application_core.app.AppNavigation
import pl.dormeren.amistad.application_core.app.AppNavigationProvider

class EventDetailFragment : Fragment(R.layout.fragment_event_detail) {

    /**
     * Assigned in onViewCreated; the map-info click handler reads it later, and reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var itemId: ItemId

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    /**
     * Read from the provider on every access rather than cached.
     */
    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation

    // View model scoped to the event detail navigation graph
    val viewModel: EventDetailViewModel by createViewModelLazy(
        EventDetailViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_event_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )
    /**
     * Lazy, so requireContext runs on first use, which is setupPlaceDetailInfo inside
     * onViewCreated, while the fragment is attached.
     */
    private val detailInfo: ItemDetailInfo by lazy {
        ItemDetailInfo(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInitialViews()
        setupPlaceDetailInfo()

        // Throws NullPointerException if the fragment was opened without arguments or without an
        // item id in them.
        itemId = arguments?.itemId!!
        prepareViewModel(itemId)
        prepareFavourites(itemId)
        prepareBottomAppBar()
    }

    private fun prepareViewModel(itemId: ItemId) {
        viewModel.loadEvent(itemId)
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are registered again on the next onViewCreated.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::resolveEffect)
    }

    private fun prepareFavourites(itemId: ItemId) {
        // On add, the snackbar's action navigates to the favourites screen; on remove, it only
        // shows a message.
        val listener = object : FavouritesStateListener {
            override fun onAdded(itemId: ItemId) {
                FavouritesSnackbar(requireContext()).showAdded {
                    findNavController().navigate(
                        R.id.action_eventDetailFragment_to_favourites
                    )
                }
            }

            override fun onRemoved(itemId: ItemId) {
                FavouritesSnackbar(requireContext()).showRemoved()
            }
        }

        FavouritesWidget(
            requireView().findViewById(R.id.event_favourites_button),
            viewModel.favouritesWidgetModel,
            itemId,
            listener
        ).startListening(viewLifecycleOwner)
    }

    /**
     * OpenCumulativeMap is the only effect handled here.
     */
    private fun resolveEffect(effect: EventDetailViewEffect) {
        when (effect) {
            is EventDetailViewEffect.OpenCumulativeMap -> openCumulativeMap(effect.policy)
        }
    }

    private fun openCumulativeMap(policy: CumulativeMapPolicy) {
        navigation.openMap(policy)
    }

    private fun setupPlaceDetailInfo() {
        detailInfo.setOnEmailInfoClick { it.writeTo(requireContext()) }
        // Does not navigate directly: the view model is asked, and the map opens when an
        // OpenCumulativeMap effect comes back through effectData to resolveEffect.
        detailInfo.setOnMapInfoClick { viewModel.navigateToCumulativeMap(itemId) }
        detailInfo.setOnNavigateInfoClick(::navigateByGoogleMaps)
        detailInfo.setOnPhoneInfoClick {
            it.openDialer(requireContext(), childFragmentManager)
        }
        detailInfo.setOnWwwInfoClick { it.openInBrowser(requireContext()) }
    }

    private fun navigateByGoogleMaps(userPosition: LatLngAlt, destination: LatLngAlt) {
        requireContext().startGoogleMapNavigation(userPosition, destination)
    }

    private fun setupInitialViews() {
        // Configures the related-places list with a linear layout manager and a snap helper that
        // aligns items to the start edge.
        requireView().findViewById<PlaceList>(R.id.event_related_places).initialize(
            PlaceViewHolderManager(),
            LinearLayoutManager(requireContext()),
            GravitySnapHelper(Gravity.START)
        )

        // A row click packs the clicked place's id into a new bundle and navigates to place detail
        // with it.
        requireView().findViewById<PlaceList>(R.id.event_related_places)
            .onRowClickedListener { place ->
                val bundle = Bundle()
                    .putItemId(place.id)
                findNavController().navigate(R.id.action_eventDetailFragment_to_placeDetailFeature,
                    bundle)
            }
    }

    private fun renderViewState(viewState: EventDetailViewState) {
        // Checked in order: success counts only with a non-null eventDetail, otherwise the state
        // falls through to the error check and then the loading check.
        when {
            viewState.showSuccess && viewState.eventDetail != null -> renderSuccess(
                viewState,
                viewState.eventDetail
            )
            viewState.showError -> renderError()
            viewState.showLoading -> renderLoading()
        }
    }

    private fun renderSuccess(viewState: EventDetailViewState, eventDetail: EventDetail) {
        requireView().findViewById<TextView>(R.id.event_name).text = eventDetail.event.name
        eventDetail.description.loadToTextView(requireView().findViewById(R.id.event_description))

        requireView().findViewById<PlaceList>(R.id.event_related_places).setVisibilityBoolean(
            viewState.showRelatedPlaces
        )
        requireView().findViewById<TextView>(R.id.event_related_places_label).setVisibilityBoolean(
            viewState.showRelatedPlaces
        )
        // The list is submitted as a fresh mutable copy of relatedPlaces.
        requireView().findViewById<PlaceList>(R.id.event_related_places)
            .submitList(eventDetail.relatedPlaces.toMutableList())

        // renderMultimedia replaces the pager fragment each time it runs, so gating it on this
        // flag keeps later states from rebuilding the pager.
        if (viewState.reloadMultimedia) {
            renderMultimedia(eventDetail.multimedia)
        }

        // Info items are the detailed items followed by location-dependent ones, computed against
        // the last cached location.
        requireView().findViewById<VerticalInfoPager>(R.id.event_info_pager).apply {
            setInfoItems(
                detailInfo.getDetailedItems(eventDetail) +
                    detailInfo.getPlacementableItems(eventDetail, lastCachedLocation)
            )
            setItemLayout(R.layout.item_event_layout)
        }

        val eventDateString =
            prepareEventDate(eventDetail.event.startDate, eventDetail.event.endDate)
        requireView().findViewById<TextView>(R.id.event_detail_date).text = eventDateString
    }

    // Formats the event's date range; a time of hour 0 is shown as the date alone
    private fun prepareEventDate(dateStart: Date?, dateEnd: Date?): String {
        // The formatters use the default locale and time zone, as do the Date getters below. A
        // "date only" check looks only at the hour, so a time of 00:30 also prints as the bare
        // date.
        val simpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm")
        val simpleOnlyDateFormat = SimpleDateFormat("dd.MM.yyyy")
        val hoursOnlyDateFormat = SimpleDateFormat("HH:mm")

        // With no start the result is empty. With a start but no end, only the start is shown,
        // e.g. a 14:00 start gives "dd.MM.yyyy 14:00".
        return if (dateStart == null || dateEnd == null) {
            if (dateStart == null)
                ""
            else if (dateStart.hours == 0)
                simpleOnlyDateFormat.format(dateStart)
            else
                simpleDateFormat.format(dateStart)
        } else {
            // An end equal to or earlier than the start is ignored, and only the start is printed.
            if (!dateStart.before(dateEnd)) {
                if (dateStart.hours == 0)
                    simpleOnlyDateFormat.format(dateStart)
                else
                    simpleDateFormat.format(dateStart)
            } else {
                val dateStartString = if (dateStart.hours == 0)
                    simpleOnlyDateFormat.format(dateStart)
                else
                    simpleDateFormat.format(dateStart)

                val dateEndString = if (dateEnd.hours == 0)
                    simpleOnlyDateFormat.format(dateEnd)
                else
                    simpleDateFormat.format(dateEnd)

                // Same calendar day is judged from year, month and day of month. For example,
                // 10:00 to 12:30 gives "dd.MM.yyyy 10:00-12:30", 00:00 to 18:00 gives
                // "dd.MM.yyyy-18:00", and 10:00 to 00:00 gives "dd.MM.yyyy 10:00".
                if (dateStart.year == dateEnd.year && dateStart.month == dateEnd.month && dateStart.date == dateEnd.date) {
                    var sameDayString = dateStartString
                    val endHours = hoursOnlyDateFormat.format(dateEnd)
                    if (dateStart.hours == 0)
                        sameDayString = simpleOnlyDateFormat.format(dateStart)
                    if (dateEnd.hours != 0)
                        sameDayString = "$sameDayString-$endHours"
                    sameDayString
                } else
                    "$dateStartString - $dateEndString"
            }
        }
    }

    private fun prepareBottomAppBar() {
        // The bar may be absent from the layout; its navigation icon opens the drawer only when
        // the hosting context implements DrawerMenuView.
        requireView().findViewById<BottomAppBar>(R.id.bottom_app_bar)?.let {
            it.setNavigationOnClickListener { (context as? DrawerMenuView)?.openMenu() }
        }
    }

    private fun renderMultimedia(multimedia: List<ItemMultimedia>) {
        // Keeps what filterNoRole returns, then only Image entries, each paired with its
        // description at MEDIUM size.
        multimedia.filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map { it.getWithDescription(ImageSize.MEDIUM) }
            .let { renderImages(it) }
    }

    private fun renderImages(images: List<PhotoWithDescription>) {
        // The pager loads only the photos, while the gallery receives the full list with
        // descriptions.
        val photos = images.map { it.photo }
        val pagerBuilder = PagerBuilder()
            .setPlaceholder(R.drawable.no_photo)
            .setScrollable(true, 5)
        val pager = pagerBuilder.build().apply {
            load(photos)
        }
        // Uses the child fragment manager, so the pager fragment belongs to this fragment and
        // replaces whatever was in the container.
        childFragmentManager.beginTransaction()
            .replace(R.id.event_photo_pager_container, pager, null)
            .commit()
        // A click on any item opens the gallery with all the images, not just the clicked one.
        pager.setOnItemClick { startGallery(images) }
    }

    private fun startGallery(images: List<PhotoWithDescription>) {
        GalleryScreen(images).show(requireContext())
    }

    private fun renderError() {
    }

    private fun renderLoading() {
    }
}
