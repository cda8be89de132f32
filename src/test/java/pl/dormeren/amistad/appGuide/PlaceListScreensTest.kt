/*
 * Robolectric tests of the place list: reaching it from a category, narrowing it by search and by
 * the category filter, and what the map button opens. placeNames reads the list adapter's items
 * and sorts them, so the assertions don't depend on row order.
 */
package pl.dormeren.amistad.appGuide

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.dormeren.amistad.appCategories.CategoryHierarchyList
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.guideCommon.place.list.PlaceList
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

@RunWith(RobolectricTestRunner::class)
class PlaceListScreensTest : GuideScreenTest() {

    @Suppress("UNCHECKED_CAST")
    private fun Activity.placeNames() =
        (findViewById<PlaceList>(R.id.place_list_recycler_view).adapter as DifferentialListAdapter<Place>).items.map { it.name }.sorted()

    @Test
    fun categoryOpensItsPlaceListTitled() {
        val host = open(R.id.feature_categories)
        val tree = host.findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_single_noncheckable)
        // Two top-level rows at first; clicking Nature is followed by settle so its child row
        // Lakes exists before it is clicked.
        settle { tree.childCount == 2 }
        assertEquals(listOf("Nature", "Museums"), tree.texts())
        tree.row("Nature").performClick()
        settle()
        tree.row("Lakes").performClick()
        settle { host.placeNames().isNotEmpty() }

        // host is the activity and host.host its NavHostFragment, from the base class.
        val entry = host.host.navController.currentBackStackEntry!!
        assertEquals(R.id.navPlaceListFragment, entry.destination.id)
        assertEquals("Lakes", entry.arguments!!.getString("title"))
        assertEquals(listOf("Blue Lake", "Green Pond"), host.placeNames())
        assertEquals("Lakes", host.findViewById<TextView>(R.id.list_filter_category_title).text)
    }

    @Test
    fun searchNarrowsTheListAndHidesTheMapButton() {
        val host = open(R.id.feature_places)
        // Six places with no filter; the map then gets one load policy without modifiers.
        settle { host.placeNames().size == 6 }
        assertEquals(6, host.placeNames().size)
        host.findViewById<FloatingActionButton>(R.id.fab).performClick()
        assertEquals(emptyList<ItemModifier>(), openedMap().policy.loadPolicies.single().modifiers)

        val search = host.findViewById<BottomAppBar>(R.id.bottom_app_bar).menu.findItem(R.id.app_bar_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("museum", true)
        // The lower-case query still matches both museums, and submitting it hides the map button;
        // isOrWillBeHidden also passes while the hide animation runs.
        settle { host.placeNames().size == 2 }
        assertEquals(listOf("Mill Museum", "Town Museum"), host.placeNames())
        val fab = host.findViewById<FloatingActionButton>(R.id.fab)
        assertTrue(fab.visibility != View.VISIBLE || fab.isOrWillBeHidden)

        (search.actionView as SearchView).setQuery("nowhere", true)
        // A query that matches nothing shows the empty_list view.
        settle { host.placeNames().isEmpty() }
        assertEquals(View.VISIBLE, host.findViewById<TextView>(R.id.empty_list).visibility)
    }

    @Test
    fun twoCategoriesChosenInTheFilterShowSeveral() {
        val host = open(R.id.feature_places)
        settle { host.placeNames().size == 6 }
        host.findViewById<View>(R.id.list_filter_open_button).performClick()
        settle()
        // The filter screen's tree is the first child of the root view of the nav host's current
        // fragment.
        val tree = host.host.childFragmentManager.primaryNavigationFragment!!.requireView()
            .let { it as android.view.ViewGroup }.getChildAt(0) as CategoryHierarchyList
        settle { tree.childCount == 2 }
        // One click on the Museums checkbox drops Mill Museum and Town Museum, so 4 of the 6
        // places remain and the title reads several_categories.
        tree.row("Museums").findViewById<CheckBox>(R.id.category_parent_checkbox).performClick()
        // Back leaves the filter screen before the list is awaited.
        host.onBackPressed()
        settle { host.placeNames().size == 4 }

        assertEquals(listOf("Blue Lake", "Castle Hill", "Eagle Rock", "Green Pond"), host.placeNames())
        assertEquals(host.getString(R.string.several_categories), host.findViewById<TextView>(R.id.list_filter_category_title).text)
    }
}
