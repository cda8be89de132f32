/*
 * Navigation actions a home menu screen offers; HomeFragment implements all eight.
 */
package pl.dormeren.amistad.cieszynskaKraina.home

interface SlidingMenuPort {
    fun openSettings()
    fun openAboutApp()
    fun openTrips()
    fun openEvents()
    fun openPlanner()
    fun openQuests()
    fun openPlaces()
    fun openMap()
}
