package pl.dormeren.amistad.appGuide.trip.detail.map

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.application_core.app.AppNavigationFactory
import pl.dormeren.amistad.trailNetworkMap.MapScreenTest
import pl.norririo.dormeren.guideCommon.item.ItemId

@RunWith(RobolectricTestRunner::class)
class TripMapTest : MapScreenTest() {

    @Test
    fun tripMapDrawsTraceNumberedPlacesEndsAndCommands() {
        GlobalContext.get().get<AppNavigationFactory>().fromContext(app).openTripDetail(ItemId(200))
        val activity = openStarted() as FragmentActivity
        activity.window.decorView.find<TabLayout>().getTabAt(1)!!.select()
        settle()
        val map = activity.mapView().map()
        // The pois are clustered by screen position: close in, they stand apart.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(49.7525, 18.635), 17f))
        settle { map.performCameraIdle(); map.markers.any { it.title == "2. Castle Hill" } }

        // The trace as a tile overlay, the places numbered in route order.
        assertEquals(1, map.tileOverlays.size)
        assertNotNull(map.tileOverlays.single().tileProvider!!.getTile(0, 0, 0))
        assertEquals(setOf("1. Blue Lake", "2. Castle Hill"), map.markers.mapNotNull { it.title }.toSet())
        // Start and finish of the track, and the markers of its commands (turn left, attraction, finish).
        assertNotNull(map.markerAt(49.75, 18.63, R.drawable.map_start_marker))
        assertNotNull(map.markerAt(49.755, 18.64, R.drawable.finish_marker))
        assertNotNull(map.markerAt(49.752, 18.635, R.drawable.turn_left_marker))
        assertNotNull(map.markerAt(49.755, 18.64, R.drawable.poi_marker))

        // A place's info window opens its detail.
        map.performInfoWindowClick(map.markers.first { it.title == "2. Castle Hill" })
        settle()
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        assertEquals(R.id.placeDetailFragment, host.navController.currentDestination!!.id)
    }
}
