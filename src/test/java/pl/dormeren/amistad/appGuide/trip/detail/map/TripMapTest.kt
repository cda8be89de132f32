/*
 * Robolectric test of the trip detail map, built on MapScreenTest helpers. It fakes a GPS fix,
 * opens trip 200 through the navigation factory from Koin, and checks that navigating follows the
 * user, that reselecting the map tab frames the trace, which markers and tile overlay are drawn,
 * that reloading keeps one overlay, and that a place's info window opens its detail.
 */
package pl.dormeren.amistad.appGuide.trip.detail.map

import androidx.fragment.app.FragmentActivity
import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.google.android.gms.maps.model.LatLng
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.dormeren.appMap.AppMapView
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.application_core.app.AppNavigationFactory
import pl.dormeren.amistad.trailNetworkMap.MapScreenTest
import pl.norririo.dormeren.guideCommon.item.ItemId

@RunWith(RobolectricTestRunner::class)
class TripMapTest : MapScreenTest() {

    @Test
    fun tripMapDrawsTraceNumberedPlacesEndsAndCommands() {
        // The fake user position; the camera is later expected to centre exactly on it.
        val user = Location(LocationManager.GPS_PROVIDER).apply { latitude = 49.7; longitude = 18.6; time = 1 }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        app.getSystemService(LocationManager::class.java).let {
            shadowOf(it).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            shadowOf(it).simulateLocation(user)
        }
        GlobalContext.get().get<AppNavigationFactory>().fromContext(app).openTripDetail(ItemId(200))
        val activity = openStarted() as FragmentActivity
        // Navigating on the trip opens the map tab and follows the user.
        activity.findViewById<View>(R.id.trip_detail_navigate).performClick()
        // The map is queried only after an AppMapView is laid out somewhere in the window.
        settle { activity.window.decorView.descendants().any { it is AppMapView && it.isLaidOut } }
        val map = activity.mapView().map()
        settle { map.markers.any { it.title == "2. Castle Hill" } && map.cameraPosition.target == LatLng(49.7, 18.6) }
        // The trip map fragment sits two child fragment managers below the activity's own
        // fragments.
        val tripMap = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<TripDetailMapFragment>().single()
        assertEquals(UserLocationButtonState.FOLLOW_NAVIGATION, tripMap.userLocationViewModel.buttonState.value)
        // Tapping the map tab again zooms out to the whole trace.
        activity.window.decorView.find<TabLayout>().getTabAt(1)!!.select()
        settle()
        assertEquals(UserLocationButtonState.IDLE, tripMap.userLocationViewModel.buttonState.value)
        // The new target is the centre of the box from the start (49.75, 18.63) to the finish
        // (49.755, 18.64) asserted below: (49.75 + 49.755) / 2 = 49.7525 and (18.63 + 18.64) / 2 =
        // 18.635.
        assertEquals(49.7525, map.cameraPosition.target.latitude, 1e-6)
        assertEquals(18.635, map.cameraPosition.target.longitude, 1e-6)

        // The trace as a tile overlay, the places numbered in route order.
        assertEquals(1, map.tileOverlays.size)
        assertNotNull(map.tileOverlays.single().tileProvider!!.getTile(0, 0, 0))
        // A new state replaces the trace's overlay.
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        // Loads trip 200 again through the view model scoped to the trip detail graph, which must
        // replace the overlay rather than add one.
        ViewModelProvider(host.navController.getViewModelStoreOwner(R.id.feature_trip_detail))[TripMapViewModel::class.java].loadTrip(ItemId(200))
        settle()
        assertEquals(1, map.tileOverlays.size)
        // Only the two places carry titles, numbered by route position.
        assertEquals(setOf("1. Blue Lake", "2. Castle Hill"), map.markers.mapNotNull { it.title }.toSet())
        // Start and finish of the track, and the markers of its commands (turn left, attraction, finish).
        assertNotNull(map.markerAt(49.75, 18.63, R.drawable.map_start_marker))
        // The finish and the attraction command share one point, so markerAt is asked per
        // drawable.
        assertNotNull(map.markerAt(49.755, 18.64, R.drawable.finish_marker))
        assertNotNull(map.markerAt(49.752, 18.635, R.drawable.turn_left_marker))
        assertNotNull(map.markerAt(49.755, 18.64, R.drawable.poi_marker))

        // A place's info window opens its detail.
        map.performInfoWindowClick(map.markers.first { it.title == "2. Castle Hill" })
        settle()
        assertEquals(R.id.placeDetailFragment, host.navController.currentDestination!!.id)
    }
}
