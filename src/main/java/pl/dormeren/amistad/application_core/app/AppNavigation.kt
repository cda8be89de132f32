/*
 * Declares every way other code can switch screens: fixed app sections, detail screens picked by
 * an Id, a map shaped by a CumulativeMapPolicy, or any destination built by a DestinationCreator.
 */
package pl.dormeren.amistad.application_core.app

import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.id.Id
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapPolicy

interface AppNavigation {

    fun navigateWithCreator(destinationCreator: DestinationCreator)

    fun openHome()

    fun openMap()

    fun openCategories()

    fun openArticles()

    fun openArticleDetail(itemId: Id)

    fun openPlaceDetail(placeId: Id)

    fun openTrips()

    fun openEvents()

    fun openQuests()

    fun openSettings()

    fun openPolicyPrivacy()

    fun openFavourites()

    /**
     * Overloads the parameterless openMap, and callers choose this one by passing a policy.
     */
    fun openMap(policy: CumulativeMapPolicy)

    fun openPlaces()

    fun openAboutApp()

    fun openEventDetail(eventId: Id)

    fun openTripDetail(tripId: Id)
}
