/*
 * Implements the app's navigation for one Context by starting activities. Most screens open as a
 * graph id in FeatureActivity, which uses that id as its navigation graph's start destination.
 * Detail screens also pass their item id in a Bundle. The home screen opens the intro activity,
 * and the map opens CumulativeMapActivity with a policy. Every start except the map goes through
 * start, which adds a new-task flag when the context is not an Activity.
 */
package pl.dormeren.amistad.cieszynskaKraina.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import pl.dormeren.amistad.application_core.app.AppNavigation
import pl.dormeren.amistad.cieszynskaKraina.R
import pl.dormeren.amistad.cieszynskaKraina.navigation.intro.SingleStackIntroActivity
import pl.dormeren.amistad.trailNetworkMap.cumulative.CumulativeMapActivity
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.item.putItemId
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.extensions.putVersion
import pl.norririo.framework.core.id.Id
import pl.norririo.framework.core.init.Core
import pl.norririo.library.view_utils_library.dip

class DefaultAppNavigation(private val context: Context) : AppNavigation {

    override fun navigateWithCreator(destinationCreator: DestinationCreator) =
        start(destinationCreator.createIntent(context))

    /**
     * CLEAR_TOP with SINGLE_TOP returns to a running home activity and removes the screens above
     * it, instead of stacking a second home.
     */
    override fun openHome() = start(
        Intent(context, SingleStackIntroActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    )

    // The whole map: every place, event and trip.
    override fun openMap() = openMap(
        CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToAll(context.dip(48), 14.0, false),
            listOf(
                CumulativeMapLoadPolicy.Places(emptyList()),
                CumulativeMapLoadPolicy.Events(emptyList()),
                CumulativeMapLoadPolicy.Trip(emptyList())
            )
        )
    )

    /**
     * The policy travels as an intent extra, and CumulativeMapActivity.start applies the new-task
     * rule itself. The load policies of the whole map start with no modifiers;
     * CumulativeMapActivity later adds a category modifier to its places and events loads.
     */
    override fun openMap(policy: CumulativeMapPolicy) = CumulativeMapActivity.start(context, policy)

    override fun openCategories() = feature(R.id.feature_categories)

    override fun openArticles() = feature(R.id.feature_articles)

    /**
     * Each detail opener goes through the Id overload, so the id must be an ItemId; any other Id
     * type fails the cast with a ClassCastException.
     */
    override fun openArticleDetail(itemId: Id) = feature(R.id.feature_article_detail, itemId)

    override fun openPlaceDetail(placeId: Id) = feature(R.id.feature_place_detail, placeId)

    override fun openTrips() = feature(R.id.feature_trips)

    override fun openEvents() = feature(R.id.feature_events)

    override fun openQuests() = feature(R.id.feature_quest_home)

    override fun openSettings() = feature(R.id.feature_settings)

    override fun openPolicyPrivacy() = feature(R.id.app_feature_privacy_policy)

    override fun openFavourites() = feature(R.id.feature_favourites)

    override fun openPlaces() = feature(R.id.feature_places)

    /**
     * The about screen receives the app version in its arguments instead of an item id.
     */
    override fun openAboutApp() = feature(R.id.feature_about_app, Bundle().putVersion(Core.APP_VERSION))

    override fun openEventDetail(eventId: Id) = feature(R.id.feature_event_detail, eventId)

    override fun openTripDetail(tripId: Id) = feature(R.id.feature_trip_detail, tripId)

    // Detail screens read an ItemId, the only Id the guide hands out.
    private fun feature(graphId: Int, itemId: Id) = feature(graphId, Bundle().putItemId(itemId as ItemId))

    /**
     * Without args, the Intent carries a null bundle under the ARGS key, and FeatureActivity
     * passes that to its graph.
     */
    private fun feature(graphId: Int, args: Bundle? = null) = start(FeatureActivity.intent(context, graphId, args))

    /**
     * A context that is not an Activity, such as the application, has no task to join, so Android
     * requires NEW_TASK to start an activity from it.
     */
    private fun start(intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
