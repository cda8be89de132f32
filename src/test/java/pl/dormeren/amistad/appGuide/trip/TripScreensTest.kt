/*
 * Robolectric tests of the trip screens. The first drives the trip list: row rebinding, search,
 * the category filter and the map button, which must open the route network map loaded with the
 * chosen category. The second places the user at the first point of the first served trip's track
 * and checks the trip detail: its info values, its zero distance to the user and opening one of
 * its places.
 */
package pl.dormeren.amistad.appGuide.trip

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.dormeren.amistad.appCategories.CategoryHierarchyList
import pl.dormeren.amistad.appGuide.GuideScreenTest
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuideUi.info.TripDetailInfo
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.item.itemId
import pl.norririo.dormeren.guideCommon.item.putItemId
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.guideCommon.place.list.PlaceList
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.dormeren.guideCommon.trip.list.TripList
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.units.distance.Distance
import pl.dormeren.amistad.appGuide.trip.list.recyclerView.TripViewHolder
import kotlin.time.Duration
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

@RunWith(RobolectricTestRunner::class)
class TripScreensTest : GuideScreenTest() {

    /**
     * Reads names unsorted, so the asserted order is the list's own.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Activity.tripNames() =
        (findViewById<TripList>(R.id.place_list_recycler_view).adapter as DifferentialListAdapter<Trip>).items.map { it.name }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun tripListSearchesFiltersAndOpensTheRouteNetworkMap() {
        val host = open(R.id.feature_trips)
        settle { host.tripNames().size == 2 }
        assertEquals(listOf("Castle loop", "River ride"), host.tripNames())
        // A row that showed a trip with no length or duration shows both for the next trip it binds.
        val row = host.findViewById<TripList>(R.id.place_list_recycler_view).findViewHolderForAdapterPosition(0) as TripViewHolder
        val trip = (row.bindingAdapter as DifferentialListAdapter<Trip>).items[0]
        // copy changes only distance and duration, so the second bind differs from the first in
        // just those fields.
        row.bind(0, trip.copy(distance = Distance(0.0), duration = Duration.ZERO))
        row.bind(0, trip)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.trip_length, R.id.trip_duration).map { row.itemView.findViewById<View>(it).visibility })

        val search = host.findViewById<BottomAppBar>(R.id.bottom_app_bar).menu.findItem(R.id.app_bar_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("RIVER", true)
        // The upper-case query still finds River ride, so matching ignores case; the map button is
        // then hidden or hiding.
        settle { host.tripNames().size == 1 }
        assertEquals(listOf("River ride"), host.tripNames())
        val fab = host.findViewById<FloatingActionButton>(R.id.fab)
        assertTrue(fab.visibility != View.VISIBLE || fab.isOrWillBeHidden)
        (search.actionView as SearchView).setQuery("", true)
        // Clearing the query and collapsing the search view brings both trips back before the
        // filter step.
        search.collapseActionView()
        settle { host.tripNames().size == 2 }

        // Unchecking Hiking in the filter leaves Cycling alone; the list, the bar and the map follow it.
        host.findViewById<View>(R.id.list_filter_open_button).performClick()
        settle()
        // The filter's tree is the first child of the root view of the nav host's current
        // fragment.
        val tree = (host.host.childFragmentManager.primaryNavigationFragment!!.requireView() as ViewGroup)
            .getChildAt(0) as CategoryHierarchyList
        settle { tree.childCount == 2 }
        tree.row("Hiking").findViewById<CheckBox>(R.id.category_parent_checkbox).performClick()
        // Back returns to the list, which is then polled down to one trip.
        host.onBackPressed()
        settle { host.tripNames().size == 1 }
        assertEquals(listOf("River ride"), host.tripNames())
        assertEquals("Cycling", host.findViewById<TextView>(R.id.list_filter_category_title).text)

        host.findViewById<FloatingActionButton>(R.id.fab).performClick()
        // The map opened last must animate to the route network and load trips with one Category
        // modifier naming Cycling.
        val policy = openedMap().policy
        assertTrue(policy.animatePolicy is CumulativeMapAnimatePolicy.ToRouteNetwork)
        val load = policy.loadPolicies.single() as CumulativeMapLoadPolicy.Trip
        assertEquals(listOf("Cycling"), (load.modifiers.single() as ItemModifier.Category).categories.map { it.name })
    }

    @Test
    fun tripContentShowsTheTripAndOpensItsPlace() {
        // The user stands at the trip's start.
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // track[0] is read as a latitude and longitude pair from the served JSON, and the fix is
        // stamped with the current time.
        val start = server.content.getAsJsonArray("trips")[0].asJsonObject.getAsJsonArray("track")[0].asJsonArray
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = start[0].asDouble; longitude = start[1].asDouble; time = System.currentTimeMillis()
        })
        // Asks for the last location once, with the GPS fix in place, before the detail screen
        // opens.
        runBlocking { getLastLocation(app) }

        val host = open(R.id.feature_trip_detail, Bundle().putItemId(ItemId(200)))
        val name = host.findViewById<TextView>(R.id.trip_detail_name)
        settle { name.text.isNotEmpty() }
        assertEquals("Castle loop", name.text)
        // Info values in the order the view shows them: duration, length, difficulty and distance
        // to the user, which is 0 m because the user stands on the track's start.
        assertEquals(
            listOf("90 min", "5 km 200 m", host.getString(R.string.g1_difficulty_easy), "0 m"),
            host.findViewById<TripDetailInfo>(R.id.trip_detail_info).texts()
        )
        assertEquals("0 m", host.findViewById<TextView>(R.id.item_distance_text).text)
        // The description is compared after trim, so surrounding whitespace doesn't matter.
        assertEquals("From the lake up to the castle.", host.findViewById<TextView>(R.id.item_description_web_view).text.toString().trim())

        val places = host.findViewById<PlaceList>(R.id.trip_places_label_recycler_view)
        // Two place rows; clicking Castle Hill navigates to the place detail with item id 101 as
        // its argument.
        settle { places.childCount == 2 }
        places.row("Castle Hill").performClick()
        settle()
        val entry = host.host.navController.currentBackStackEntry!!
        assertEquals(R.id.placeDetailFragment, entry.destination.id)
        assertEquals(ItemId(101), entry.arguments!!.itemId)
    }
}
