/*
 * Drives the trip list screen. When the view state is restored, it sets up the recycler, starts
 * location caching, observes TripListViewModel and loads all trips. It then wires the filter view,
 * the bottom bar search, the map button and the status bar. Each state from the view model reaches
 * renderViewState, which submits the trips, toggles the empty label and sets the map button's
 * visibility. Search text goes to onQuery. Expanding search hides the map button, and collapsing
 * it shows the button again. The map opens with the view model's current modifiers.
 */
package pl.dormeren.amistad.appGuide.trip.list.view

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mvvm.architecture.liveData.state.observeStateSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.dormeren.guideCommon.trip.list.TripList
import pl.norririo.dormeren.dormerenCommon.location.LocationCacheLoader
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.dormeren.amistad.appGuide.trip.list.viewData.TripListViewState
import pl.dormeren.amistad.appGuide.util.prepareStatusBar
import pl.dormeren.amistad.appGuideUi.listFilter.ListFilterWidget
import pl.dormeren.amistad.appGuideUi.toolbar.CollapsingFilterView
import pl.dormeren.amistad.application_core.SearchViewFacade
import pl.dormeren.amistad.application_core.app.AppNavigationProvider

class TripListFragment : Fragment(R.layout.fragment_list) {

    /**
     * Resolved from the hosting activity, which must provide AppNavigationProvider.
     */
    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()

    /**
     * Getter re-reads appNavigation on each use instead of caching it.
     */
    private val navigation
        get() = appNavigationProvider.appNavigation

    // View model scoped to the trips navigation graph
    private val tripListViewModel: TripListViewModel by createViewModelLazy(
        TripListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trips).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * All setup runs here, after the view exists, because every step calls requireView() and would
     * throw if there were no view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        with(requireView()) {
            with(findViewById<TripList>(R.id.place_list_recycler_view)) {
                initialize(
                    TripViewHolderManager(),
                    LinearLayoutManager(requireContext())
                )
                // A row tap opens the detail screen for that trip's id.
                onRowClickedListener {
                    navigation.openTripDetail(it.id)
                }
            }
        }

        // Only loads when no location is cached yet.
        LocationCacheLoader.loadIfNotCached()

        with(tripListViewModel) {
            // Bound to viewLifecycleOwner, so the observer follows the view's lifetime rather than
            // the fragment's. Null states are skipped before rendering.
            stateData.observeStateSkipNull(viewLifecycleOwner, ::renderViewState)
            loadAll()
        }

        // The filter button moves to the modifiers list inside the trips graph, which shares the
        // same graph-scoped view model.
        requireView().findViewById<CollapsingFilterView>(R.id.filter_view).filterView.onOpenFilterClick = {
            findNavController().navigate(R.id.action_navTripListFragment_to_tripModifiersListFragment)
        }
        prepareBottomAppBar()

        // The widget shows the view model's modifier data for as long as the view lifecycle is
        // active.
        ListFilterWidget(requireView().findViewById<CollapsingFilterView>(R.id.filter_view).filterView, tripListViewModel.itemModifierData)
            .startListening(viewLifecycleOwner)

        // Status bar uses mountain_meadow, the same color the rows use for distance.
        requireActivity().prepareStatusBar(context!!, R.color.mountain_meadow)
    }


    /**
     * Assumes the bottom bar menu has app_bar_search with a SearchView action view; otherwise the
     * cast throws.
     */
    private fun prepareBottomAppBar() {
        val searchMenuItem: MenuItem = requireView().findViewById<BottomAppBar>(R.id.bottom_app_bar).menu.findItem(R.id.app_bar_search)
        val searchView: SearchView = searchMenuItem.actionView as SearchView
        // Every query from the search view is forwarded to tripListViewModel.onQuery.
        val viewFacade = SearchViewFacade(searchView) { tripListViewModel.onQuery(it) }
        viewFacade.prepareSearchView(SearchViewFacade.KEEP, SearchViewFacade.KEEP, SearchViewFacade.KEEP)

        requireView().findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            startMap()
        }

        // The drawer opens only when the context is a DrawerMenuView; otherwise the tap does
        // nothing.
        requireView().findViewById<BottomAppBar?>(R.id.bottom_app_bar)?.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }

        // Both callbacks return true so the search action view is allowed to expand and collapse.
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                requireView().findViewById<FloatingActionButton>(R.id.fab).hide()
                // Hidden directly and through the view model, since renderViewState sets the fab's
                // visibility from viewState.showMapButton on every state it renders.
                tripListViewModel.hideMapButton()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                // The reverse order of expand: the view model flag first, then the fab itself.
                tripListViewModel.showMapButton()
                requireView().findViewById<FloatingActionButton>(R.id.fab).show()
                return true
            }
        })
    }


    /**
     * dip(20) converts 20 dp to pixels for the route network animation. The load policy carries
     * the list's current modifiers, so the map matches the filtered list.
     */
    private fun startMap() {
        val policy = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToRouteNetwork(dip(20), false),
            CumulativeMapLoadPolicy.Trip(tripListViewModel.currentModifiers)
        )
        navigation.openMap(policy)
    }

    internal fun renderViewState(viewState: TripListViewState) {
        // A new mutable copy is submitted for every state, never the state's own list.
        val list = viewState.trips.toMutableList()
        requireView().findViewById<TripList>(R.id.place_list_recycler_view).submitList(list)
        // An empty list, such as when no trip matches the query, shows the empty label. Any trips
        // hide it.
        if (list.isEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_list).showView()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list).hideView()
        }
        requireView().findViewById<FloatingActionButton>(R.id.fab).setVisibilityBoolean(viewState.showMapButton)
    }
}
