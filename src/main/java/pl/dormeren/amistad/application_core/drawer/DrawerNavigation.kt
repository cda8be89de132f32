/*
 * Connects the drawer's buttons to AppNavigation screens. initClicks must run after the drawer
 * view is inflated, since it finds each DrawerButton by id. Each button then gets a listener that
 * finishes the hosting activity before opening its screen.
 */
package pl.dormeren.amistad.application_core.drawer

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import pl.norririo.library.view_utils_library.onClick
import pl.dormeren.amistad.application_core.R
import pl.dormeren.amistad.application_core.app.AppNavigation

class DrawerNavigation(
    private val appNavigation: AppNavigation,
    val activity: FragmentActivity
) {

    fun initClicks(drawerView: ViewGroup) {
        val drawerPlaces = drawerView.findViewById<DrawerButton>(R.id.drawer_places)
        // The places button opens categories rather than openPlaces.
        onDrawerClick(drawerPlaces) { appNavigation.openCategories() }
        val drawerTrips = drawerView.findViewById<DrawerButton>(R.id.drawer_trips)
        onDrawerClick(drawerTrips) { appNavigation.openTrips() }
        val drawerPlaner = drawerView.findViewById<DrawerButton>(R.id.drawer_planner)
        // The planner button opens favourites.
        onDrawerClick(drawerPlaner) { appNavigation.openFavourites() }
        val drawerMap = drawerView.findViewById<DrawerButton>(R.id.drawer_map)
        onDrawerClick(drawerMap) { appNavigation.openMap() }
        val drawerEvents = drawerView.findViewById<DrawerButton>(R.id.drawer_events)
        onDrawerClick(drawerEvents) { appNavigation.openEvents() }
        val drawerQuests = drawerView.findViewById<DrawerButton>(R.id.drawer_quests)
        onDrawerClick(drawerQuests) { appNavigation.openQuests() }
    }

    private fun onDrawerClick(view: View, lambda: () -> Unit) {
        view.onClick {
            // The current activity is finished before navigating, so it closes instead of being
            // left behind the screen that opens next.
            activity.finish()
            lambda()
        }
    }
}
