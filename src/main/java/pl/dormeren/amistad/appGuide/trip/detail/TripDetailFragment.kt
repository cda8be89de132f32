/*
 * Trip detail screen with a description tab and a map tab, whose pages are child fragments in one
 * frame. Both view models are scoped to the trip detail navigation graph rather than to this
 * fragment. The content page is added when the view is first created. The map page is added only
 * when its tab is first chosen. After that, switching tabs shows and hides the existing pages
 * instead of replacing them. Through TripDetailPort the fragment also opens a place, starts Google
 * Maps navigation and jumps to the map page.
 */
package pl.dormeren.amistad.appGuide.trip.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.trip.detail.content.TripContentViewModel
import pl.dormeren.amistad.appGuide.trip.detail.content.TripDetailContentFragment
import pl.dormeren.amistad.appGuide.trip.detail.content.TripDetailPort
import pl.dormeren.amistad.appGuide.trip.detail.map.TripDetailMapFragment
import pl.dormeren.amistad.appGuide.trip.detail.map.TripMapViewModel
import pl.norririo.dormeren.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.item.itemId
import pl.norririo.dormeren.guideCommon.item.putItemId
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation

class TripDetailFragment : Fragment(), TripDetailPort {

    private val contentViewModel: TripContentViewModel by navGraphViewModel(R.id.feature_trip_detail)
    private val mapViewModel: TripMapViewModel by navGraphViewModel(R.id.feature_trip_detail)

    private lateinit var itemId: ItemId
    private lateinit var tabs: TabLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        tabs = TabLayout(context).apply {
            addTab(newTab().setText(R.string.description))
            addTab(newTab().setText(R.string.map))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            // Width -1 is match-parent and height 0 with weight 1, so the page frame fills the
            // space below the tabs.
            addView(FrameLayout(context).apply { id = R.id.g2_trip_detail_pages }, LinearLayout.LayoutParams(-1, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws when the arguments carry no item id, so the id is required.
        itemId = arguments?.itemId!!
        // Content reloads on each view creation, while the map loads its trip only when its page
        // is first added.
        contentViewModel.loadTrip(itemId)
        // After recreation the child fragment manager restores earlier pages, so the tag check
        // prevents a second content page. commitNow makes the page findable at once, which
        // showPage's !! relies on.
        if (childFragmentManager.findFragmentByTag(CONTENT) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.g2_trip_detail_pages, TripDetailContentFragment(), CONTENT).commitNow()
        }
        // A restored, visible map page gets its tab reselected here, before the listener is
        // attached, so this does not run showPage.
        if (childFragmentManager.findFragmentByTag(MAP)?.isHidden == false) tabs.getTabAt(1)?.select()
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Tapping the already selected map tab zooms the map out.
            override fun onTabReselected(tab: TabLayout.Tab) { if (tab.position == 1) mapViewModel.zoomOut() }
        })
    }

    /**
     * Position 0 shows content and hides the map if it exists. Any other position hides content
     * and shows the map, creating it and loading its trip the first time.
     */
    private fun showPage(position: Int) {
        val content = childFragmentManager.findFragmentByTag(CONTENT)!!
        val map = childFragmentManager.findFragmentByTag(MAP)
        val transaction = childFragmentManager.beginTransaction()
        if (position == 0) {
            transaction.show(content)
            map?.let { transaction.hide(it) }
        } else {
            transaction.hide(content)
            if (map == null) {
                mapViewModel.loadTrip(itemId)
                transaction.add(R.id.g2_trip_detail_pages, TripDetailMapFragment(), MAP)
            } else transaction.show(map)
        }
        // Unlike the content page's commitNow, this commit is applied asynchronously.
        transaction.commit()
    }

    override fun startPlaceDetail(itemId: ItemId) {
        findNavController().navigate(R.id.feature_place_detail, Bundle().putItemId(itemId))
    }

    override fun navigateByGoogle() {
        // Does nothing if the trip or its position is not loaded yet, or if no location is cached.
        val start = contentViewModel.stateData.value?.trip?.position ?: return
        val user = getLastCachedLocation().toLatLng() ?: return
        requireContext().startGoogleMapNavigation(user, start)
    }

    override fun navigateOnTrip() {
        // When the map tab is not selected, selecting it shows the map page through the listener;
        // when it already is, the reselect callback zooms out first. The camera reset follows in
        // both cases.
        tabs.getTabAt(1)?.select()
        mapViewModel.resetCamera()
    }

    private companion object {
        const val CONTENT = "content"
        const val MAP = "map"
    }
}
