/*
 * Shows the places list with search, filtering and a map button. onCreate starts loading either
 * one category or all places in a view model shared across the places navigation graph.
 * onViewCreated sets up the list and row clicks, and onViewStateRestored observes the view state
 * and wires the filter button, bottom bar and filter widget. Each emitted state replaces the list
 * contents, toggles the empty-list message and sets the map button's visibility.
 */
package pl.dormeren.amistad.appGuide.place.list.view

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.guide.extensions.getCategoryId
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
import pl.norririo.dormeren.guideCommon.item.putItemId
import pl.norririo.dormeren.guideCommon.place.list.PlaceList
import pl.norririo.dormeren.dormerenCommon.location.LocationCacheLoader
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.place.list.recyclerView.PlaceViewHolderManager
import pl.dormeren.amistad.appGuide.place.list.viewData.PlaceListViewState
import pl.dormeren.amistad.appGuide.util.prepareStatusBar
import pl.dormeren.amistad.appGuideUi.listFilter.ListFilterWidget
import pl.dormeren.amistad.appGuideUi.toolbar.CollapsingFilterView
import pl.dormeren.amistad.application_core.SearchViewFacade
import pl.dormeren.amistad.application_core.app.AppNavigation
import pl.dormeren.amistad.application_core.app.AppNavigationProvider

class PlaceListFragment : Fragment(R.layout.fragment_place_list) {

    /**
     * Resolved from the host activity through ParentActivityDelegate; navigation reads it on each
     * access, which here happens only when the map opens.
     */
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    // View model scoped to the places navigation graph, created through Koin
    private val placeListViewModel: PlaceListViewModel by createViewModelLazy(
        PlaceListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_places).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before onViewStateRestored, so the list is initialized before the first state is
        // observed and submitted to it.
        requireView().findViewById<PlaceList>(R.id.place_list_recycler_view).initialize(
            viewHolderManager = PlaceViewHolderManager(),
            layoutManager = LinearLayoutManager(requireContext())
        )
        requireView().findViewById<PlaceList>(R.id.place_list_recycler_view).onRowClickedListener {
            // The clicked place's id is the only argument passed to the detail destination.
            val args = Bundle().putItemId(it.id)
            findNavController().navigate(R.id.action_navPlaceListFragment_to_place_detail_feature, args)
        }
        prepareStatusBar(requireActivity(), requireContext(), R.color.outrageous_orange)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LocationCacheLoader.loadIfNotCached()
        // The observer is tied to viewLifecycleOwner so it stops with this view, and null states
        // are skipped, so renderViewState only gets a real PlaceListViewState.
        placeListViewModel.stateData.observeStateSkipNull(viewLifecycleOwner) {
            renderViewState(it)
        }
        requireView().findViewById<CollapsingFilterView>(R.id.filter_view).filterView.onOpenFilterClick = {
            findNavController().navigate(R.id.action_navPlaceListFragment_to_placeModifiersListFragment)
        }
        prepareBottomAppBar()
        // Binds the filter view to the view model's modifier data, listening for as long as this
        // view's lifecycle lasts.
        ListFilterWidget(
            listFilterView = requireView().findViewById<CollapsingFilterView>(R.id.filter_view).filterView,
            modifiersData = placeListViewModel.itemModifierData
        ).startListening(viewLifecycleOwner)
    }

    /**
     * Loading starts here rather than in the view callbacks, so a recreated view after returning
     * from another screen does not trigger a new load. The graph-scoped view model keeps the
     * loaded data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null argument bundle, a null category id or -1 falls through to loadAll. A category id
        // such as 7 loads listOf(7).
        arguments?.getCategoryId()?.takeIf { it != -1 }?.let {
            placeListViewModel.loadByCategoryIds(listOf(it))
        } ?: placeListViewModel.loadAll()
    }

    private fun prepareBottomAppBar() {
        // The action view is cast to SearchView, so the search menu item must declare a SearchView
        // as its action view.
        val search = requireView().findViewById<BottomAppBar>(R.id.bottom_app_bar).menu.findItem(R.id.app_bar_search)
        SearchViewFacade(
            search.actionView as SearchView,
            listener = { placeListViewModel.onQuery(it) }
        ).prepareSearchView(SearchViewFacade.KEEP, SearchViewFacade.KEEP, SearchViewFacade.KEEP)
        requireView().findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            startMap()
        }
        // The drawer opens only when the fragment's context implements DrawerMenuView; otherwise
        // the click does nothing.
        requireView().findViewById<BottomAppBar>(R.id.bottom_app_bar)?.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        // Both callbacks return true so that expand and collapse go ahead. Besides toggling the
        // fab directly, they update the view model flag, because renderViewState resets fab
        // visibility from that flag on every state.
        search.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                requireView().findViewById<FloatingActionButton>(R.id.fab).hide()
                placeListViewModel.hideMapButton()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                requireView().findViewById<FloatingActionButton>(R.id.fab).show()
                placeListViewModel.showMapButton()
                return true
            }

        })
    }

    private fun startMap() {
        // The map loads places with the modifiers currently selected, so it matches the filter
        // applied to the list.
        val load = CumulativeMapLoadPolicy.Places(placeListViewModel.getCurrentModifiers())
        // The camera fits the loaded points at zoom 15 with 20 dp padding, without animation.
        val animate = CumulativeMapAnimatePolicy.ToPois(
            padding = dip(20),
            zoom = 15.0,
            animated = false
        )
        navigation.openMap(CumulativeMapPolicy(animate, load))
    }


    private fun renderViewState(viewState: PlaceListViewState) {
        // toMutableList always creates a new list, so the recycler view gets its own instance
        // rather than the state's list.
        val places = viewState.places.toMutableList()
        requireView().findViewById<PlaceList>(R.id.place_list_recycler_view).submitList(places)
        if (places.isEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_list).showView()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list).hideView()
        }
        // Visibility follows the state flag on every render, which is why the search callbacks
        // also change that flag.
        requireView().findViewById<FloatingActionButton>(R.id.fab).setVisibilityBoolean(viewState.showMapButton)
    }
}
