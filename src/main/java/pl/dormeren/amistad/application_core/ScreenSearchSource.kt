/*
 * Searches the home menu's screens by their localized names for the search library. Each hit
 * carries an action that opens its screen through a given AppNavigation. The Factory builds the
 * source on the application instance.
 */
package pl.dormeren.amistad.application_core

import android.content.Context
import pl.dormeren.amistad.application_core.app.AppNavigation
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.library.searchLibrary.engine.SearchSource

class ScreenSearchSource(private val context: Context) : SearchSource<ScreenSearchSource.Screen> {

    /**
     * The action takes the AppNavigation to use as an argument, so a hit holds no navigation of
     * its own.
     */
    class Screen(val name: String, val open: (AppNavigation) -> Unit)

    /**
     * A blank query gives no hits. Otherwise the names are read from string resources on every
     * call and matched as substrings of the trimmed query, ignoring case; for example, " map "
     * becomes "map" and matches any name containing "Map".
     */
    override suspend fun search(query: String): List<Screen> =
        if (query.isBlank()) emptyList()
        else SCREENS.map { (nameResId, open) -> Screen(context.getString(nameResId), open) }
            .filter { it.name.contains(query.trim(), ignoreCase = true) }

    class Factory : SearchSource.Factory<Screen> {
        override fun create() = ScreenSearchSource(DormerenApplication.instance)
    }

    private companion object {
        // The home menu's screens, under the names the menu shows.
        val SCREENS: List<Pair<Int, (AppNavigation) -> Unit>> = listOf(
            R.string.places to { it.openCategories() },
            R.string.trips to { it.openTrips() },
            R.string.events to { it.openEvents() },
            R.string.planner to { it.openFavourites() },
            R.string.map to { it.openMap() },
            R.string.quests to { it.openQuests() },
            R.string.settings to { it.openSettings() },
            R.string.about_application to { it.openAboutApp() },
        )
    }
}
