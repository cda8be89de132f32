/*
 * Shows the user's favourite places, trips and events as tabs over three lists, with only one list
 * visible at a time. Picking a tab asks the shared view model to load that type, and each state it
 * emits is drawn by renderViewState, which toggles the lists, the empty message and the map
 * button. Swiping a row left removes that item from favourites and reloads the same type.
 * onViewCreated wires tabs and lists before it subscribes to the view model, so the lists are set
 * up before any state is submitted to them.
 */
package pl.dormeren.amistad.appGuide.favourites

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.item.putItemId
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.event.list.recyclerView.EventViewHolderManager
import pl.dormeren.amistad.appGuide.favourites.viewData.FavouritesListViewState
import pl.dormeren.amistad.appGuide.place.list.recyclerView.PlaceViewHolderManager
import pl.dormeren.amistad.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.dormeren.amistad.appGuide.util.prepareStatusBar
import pl.dormeren.amistad.appGuideUi.extensions.addOnSelectedListener
import pl.dormeren.amistad.application_core.ApplicationPreferences
import pl.dormeren.amistad.application_core.app.AppNavigation
import pl.dormeren.amistad.application_core.app.AppNavigationProvider

class FavouritesFragment : Fragment(R.layout.fragment_favourites) {

    // Shared with the whole feature_favourites navigation graph
    private val viewModel: FavouritesViewModel by createViewModelLazy(
        FavouritesViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_favourites).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Looked up on each access of navigation rather than cached, so openMap always goes through
     * the provider's current appNavigation.
     */
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    /**
     * The order matters: initializeLists must run before prepareViewModel so rendered state lands
     * in lists that already have their view holder managers and layout managers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeTabs()
        initializeLists()
        prepareViewModel()
        setTutorialView()
        initializeClicks()
        // The status bar is coloured after the views are wired, using the same context the
        // fragment is attached to.
        requireActivity().prepareStatusBar(requireContext(), R.color.fuchsia_blue)
        prepareBottomAppBar()
    }

    /**
     * The navigation icon opens the drawer only when the hosting context implements
     * DrawerMenuView; otherwise the click does nothing.
     */
    private fun prepareBottomAppBar() {
        view?.findViewById<BottomAppBar>(R.id.bottom_app_bar)?.let { bar ->
            bar.setNavigationOnClickListener {
                (context as? DrawerMenuView)?.openMenu()
            }
        }
    }

    /**
     * Tabs are added in the order of FavouritesSettings.types, and the listener maps a tab
     * position back to a type by indexing that same list, so position 1 selects types[1]. A null
     * tab falls back to index 0.
     */
    private fun initializeTabs() {
        FavouritesSettings.types.map {
            it to requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(it.titleRes)
        }.forEach {
            requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(it.second)
        }
        // The listener is registered after the tabs exist, so TabLayout's automatic selection of
        // the first added tab does not start a load; the first load comes from loadInitial
        // instead.
        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnSelectedListener {
            val type = FavouritesSettings.types[it?.position ?: 0]
            startLoading(type)
        }
    }

    /**
     * The initial load is requested before observing, and observeSkipNull keeps null states from
     * reaching renderViewState.
     */
    private fun prepareViewModel() {
        viewModel.loadInitial()
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }
    /**
     * Tapping the tip stores the seen flag and re-runs setTutorialView to hide it. setTutorialView
     * only ever hides the tip, so it stays visible until this flag is true.
     */
    private fun initializeClicks() {
        requireView().findViewById<ConstraintLayout>(R.id.tip_view).onClick {
            ApplicationPreferences().wasTutorialSeen = true
            setTutorialView()
        }
        // The map is opened with load policies for places, trips and events, each limited by
        // ItemModifier.Favourites. The 20 dip padding is converted to pixels for the current
        // screen density.
        requireView().findViewById<FloatingActionButton>(R.id.open_map).onClick {
            navigation.openMap(
                CumulativeMapPolicy(
                    CumulativeMapAnimatePolicy.ToAll(context!!.dip(20), 12.0, false),
                    listOf(
                        CumulativeMapLoadPolicy.Places(ItemModifier.Favourites),
                        CumulativeMapLoadPolicy.Trip(ItemModifier.Favourites),
                        CumulativeMapLoadPolicy.Events(ItemModifier.Favourites),
                    )
                )
            )
        }
    }

    /**
     * The when covers every FavouriteType, so adding a new type forces a new branch here and in
     * showList and moveTab.
     */
    fun startLoading(favouriteType: FavouritesSettings.FavouriteType) {
        when (favouriteType) {
            FavouritesSettings.FavouriteType.PLACE -> viewModel.loadPlaces()
            FavouritesSettings.FavouriteType.TRIP -> viewModel.loadTrips()
            FavouritesSettings.FavouriteType.EVENT -> viewModel.loadEvents()
        }
    }

    /**
     * All three lists follow the same setup: a type-specific view holder manager, a vertical
     * LinearLayoutManager, a row click that opens the matching detail screen, and a left-swipe
     * helper that removes the swiped item.
     */
    private fun initializeLists() {
        requireView().findViewById<PlaceFavouritesList>(R.id.favourites_place_list).apply {
            initialize(PlaceViewHolderManager(), LinearLayoutManager(requireContext()))
            onRowClickedListener {
                startPlaceDetail(it.id)
            }

            // Drag directions are 0, so rows cannot be dragged and onMove has no effect; only left
            // swipes are enabled.
            val swipeCallback = object : ItemTouchHelper.SimpleCallback(
                0,
                ItemTouchHelper.LEFT
            ) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ) = true

                // The swiped row's id is read from the list's current items at the holder's
                // adapter position; swiping the third row reads items[2]. A fresh ItemId is built
                // from its raw value, removed from favourites, and the places are reloaded so the
                // list reflects the removal.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    viewModel.removeFromFavourites(
                        ItemId( requireView().findViewById<PlaceFavouritesList>(R.id.favourites_place_list).items[viewHolder.adapterPosition].id.rawValue)
                    )
                    viewModel.loadPlaces()
                }
            }

            ItemTouchHelper(swipeCallback).attachToRecyclerView(this)


        }
        requireView().findViewById<TripFavouritesList>(R.id.favourites_trip_list).apply {
            initialize(TripViewHolderManager(), LinearLayoutManager(requireContext()))
            onRowClickedListener {
                startTripDetail(it.id)
            }

            val swipeCallback = object : ItemTouchHelper.SimpleCallback(
                0,
                ItemTouchHelper.LEFT
            ) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ) = true

                // Same removal-and-reload flow as for places, but it reads from the trip list and
                // reloads trips.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    viewModel.removeFromFavourites(
                        ItemId( requireView().findViewById<TripFavouritesList>(R.id.favourites_trip_list).items[viewHolder.adapterPosition].id.rawValue)
                    )
                    viewModel.loadTrips()
                }
            }

            ItemTouchHelper(swipeCallback).attachToRecyclerView(this)
        }
        requireView().findViewById<EventFavouritesList>(R.id.favourites_event_list).apply {
            initialize(EventViewHolderManager(), LinearLayoutManager(requireContext()))
            onRowClickedListener {
                startEventDetail(it.id)
            }

            val swipeCallback = object : ItemTouchHelper.SimpleCallback(
                0,
                ItemTouchHelper.LEFT
            ) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ) = true

                // Same removal-and-reload flow as for places, but it reads from the event list and
                // reloads events.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    viewModel.removeFromFavourites(
                        ItemId( requireView().findViewById<EventFavouritesList>(R.id.favourites_event_list).items[viewHolder.adapterPosition].id.rawValue)
                    )
                    viewModel.loadEvents()
                }
            }

            ItemTouchHelper(swipeCallback).attachToRecyclerView(this)
        }
    }

    /**
     * The checks are ordered, so empty wins over success and success wins over loading. A state
     * with none of the three flags set leaves the screen unchanged.
     */
    internal fun renderViewState(viewState: FavouritesListViewState) {
        when {
            viewState.showEmpty -> {
                renderEmpty(viewState.type)
            }
            viewState.showSuccess -> {
                renderSuccess(viewState)
            }
            viewState.showLoading -> {
                renderLoading()
            }
        }
    }

    /**
     * Loading hides every list and the empty message and image, but leaves the map button in
     * whatever state it was already in.
     */
    private fun renderLoading() {
        requireView().findViewById<PlaceFavouritesList>(R.id.favourites_place_list).hideView()
        requireView().findViewById<TripFavouritesList>(R.id.favourites_trip_list).hideView()
        requireView().findViewById<EventFavouritesList>(R.id.favourites_event_list).hideView()
        requireView().findViewById<TextView>(R.id.fav_empty_message).hideView()
        requireView().findViewById<ImageView>(R.id.fav_empty_image).hideView()
    }

    /**
     * An empty result hides the map button and shows a message chosen by the type, so each tab can
     * explain its own empty list.
     */
    private fun renderEmpty(type: FavouritesSettings.FavouriteType) {
        requireView().findViewById<PlaceFavouritesList>(R.id.favourites_place_list).hideView()
        requireView().findViewById<EventFavouritesList>(R.id.favourites_event_list).hideView()
        requireView().findViewById<TripFavouritesList>(R.id.favourites_trip_list).hideView()
        requireView().findViewById<FloatingActionButton>(R.id.open_map).hide()
        requireView().findViewById<TextView>(R.id.fav_empty_message).setText(type.getEmptyMessage(requireContext()))
        requireView().findViewById<TextView>(R.id.fav_empty_message).showView()
        requireView().findViewById<ImageView>(R.id.fav_empty_image).showView()
    }

    /**
     * All three lists receive the state's data, each copied with toMutableList, but showList
     * leaves only the list for viewState.type visible. The map button is shown again here after
     * renderEmpty has hidden it.
     */
    private fun renderSuccess(viewState: FavouritesListViewState) {
        requireView().findViewById<FloatingActionButton>(R.id.open_map).show()
        moveTab(viewState.type)
        showList(viewState.type)
        requireView().findViewById<PlaceFavouritesList>(R.id.favourites_place_list).submitList(viewState.places.toMutableList())
        requireView().findViewById<EventFavouritesList>(R.id.favourites_event_list).submitList(viewState.events.toMutableList())
        requireView().findViewById<TripFavouritesList>(R.id.favourites_trip_list).submitList(viewState.trips.toMutableList())
        requireView().findViewById<TextView>(R.id.fav_empty_message).hideView()
        requireView().findViewById<ImageView>(R.id.fav_empty_image).hideView()
    }

    /**
     * Exactly one of the three lists is shown for each type, and the other two are hidden.
     */
    private fun showList(type: FavouritesSettings.FavouriteType) = when (type) {
        FavouritesSettings.FavouriteType.PLACE -> {
            requireView().findViewById<PlaceFavouritesList>(R.id.favourites_place_list).showView()
            requireView().findViewById<EventFavouritesList>(R.id.favourites_event_list).hideView()
            requireView().findViewById<TripFavouritesList>(R.id.favourites_trip_list).hideView()
        }
        FavouritesSettings.FavouriteType.TRIP -> {
            requireView().findViewById<PlaceFavouritesList>(R.id.favourites_place_list).hideView()
            requireView().findViewById<EventFavouritesList>(R.id.favourites_event_list).hideView()
            requireView().findViewById<TripFavouritesList>(R.id.favourites_trip_list).showView()
        }
        FavouritesSettings.FavouriteType.EVENT -> {
            requireView().findViewById<PlaceFavouritesList>(R.id.favourites_place_list).hideView()
            requireView().findViewById<EventFavouritesList>(R.id.favourites_event_list).showView()
            requireView().findViewById<TripFavouritesList>(R.id.favourites_trip_list).hideView()
        }
    }

    /**
     * These positions assume FavouritesSettings.types lists PLACE, EVENT and TRIP in that order;
     * if the order differs, the selected tab and the visible list point to different types.
     */
    private fun moveTab(type: FavouritesSettings.FavouriteType) {
        val position = when (type) {
            FavouritesSettings.FavouriteType.PLACE -> 0
            FavouritesSettings.FavouriteType.EVENT -> 1
            FavouritesSettings.FavouriteType.TRIP -> 2
        }
        requireView().findViewById<TabLayout>(R.id.tab_layout).selectTab(requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(position))
    }

    /**
     * A new ApplicationPreferences is created on each check, so the flag is read fresh every time
     * this runs.
     */
    private fun setTutorialView() {
        if (ApplicationPreferences().wasTutorialSeen) {
            requireView().findViewById<ConstraintLayout>(R.id.tip_view).hideView()
        }
    }

    /**
     * Each detail screen gets a Bundle holding the item id through putItemId, and is reached
     * through its own navigation action from this fragment.
     */
    private fun startTripDetail(itemId: ItemId) {
        findNavController().navigate(
            R.id.action_favouritesFragment_to_tripDetailFeature,
            Bundle().putItemId(itemId)
        )
    }

    private fun startEventDetail(itemId: ItemId) {
        findNavController().navigate(
            R.id.action_favouritesFragment_to_eventDetailFeature,
            Bundle().putItemId(itemId)
        )
    }

    private fun startPlaceDetail(itemId: ItemId) {
        findNavController().navigate(
            R.id.action_favouritesFragment_to_placeDetailFeature,
            Bundle().putItemId(itemId)
        )
    }
}
