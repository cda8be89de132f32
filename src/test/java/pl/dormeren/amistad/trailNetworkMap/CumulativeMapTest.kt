/*
 * Tests the cumulative map screen, using helpers inherited from MapScreenTest to open the started
 * activity, reach its map and let work settle. The first test loads places, events and a trip. It
 * checks the polyline colours, the camera, the markers up close, trip selection by a tap and Back,
 * and the navigation points set by a long press. The second opens a places-only map. It checks the
 * framing, camera follow on simulated GPS fixes and the poi category filter dialog.
 */
package pl.dormeren.amistad.trailNetworkMap

import android.Manifest
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.dormeren.amistad.application_core.app.AppNavigationFactory
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation

@RunWith(RobolectricTestRunner::class)
class CumulativeMapTest : MapScreenTest() {

    @Test
    fun trailMapDrawsContentSelectsATripAndTakesNavigationPoints() {
        // Places, events and the trip are each loaded with an empty list.
        val policy = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToAll(20, 14.0, false),
            listOf(
                CumulativeMapLoadPolicy.Places(emptyList()),
                CumulativeMapLoadPolicy.Events(emptyList()),
                CumulativeMapLoadPolicy.Trip(emptyList())
            )
        )
        GlobalContext.get().get<AppNavigationFactory>().fromContext(app).openMap(policy)
        val activity = openStarted()
        val mapView = activity.mapView()
        val map = mapView.map()
        settle { map.polylines.size == 3 }

        // The network in the content's own colours, the camera on the content.
        assertEquals(setOf("#D32F2F", "#1976D2", "#388E3C").map(Color::parseColor).toSet(), map.polylines.map { it.color }.toSet())
        // The camera latitude only has to fall within 0.02 degrees.
        assertEquals(49.76, map.cameraPosition.target.latitude, 0.02)
        // Close in, the pois stand apart; a place and an event at one spot share a cluster marker.
        map.performCameraMove(CameraUpdateFactory.newLatLngZoom(LatLng(49.76, 18.65), 20f))
        assertEquals(setOf("Town Museum", "Green Pond", "Eagle Rock", "Mill Museum", "Summer Fair"), map.markers.mapNotNull { it.title }.toSet())
        // The set of titles ignores markers without a title and repeated titles. The count of 7
        // pins down the full number of markers.
        assertEquals(7, map.markers.size)
        // The camera zooms back out to 14 before the trip tap.
        map.performCameraMove(CameraUpdateFactory.newLatLngZoom(LatLng(49.76, 18.65), 14f))

        // A tap on the river trip's segment lists it; choosing it draws it and Back deselects it.
        settle()
        map.performMapClick(LatLng(49.765, 18.65))
        settle()
        val cloud = mapView.cloudContainer.find<TextView>()
        assertEquals("River ride", cloud.text)
        cloud.performClick()
        // Choosing the trip adds two polylines to the network's three.
        settle { map.polylines.size == 5 }
        assertEquals(5, map.polylines.size)
        // Choosing an entry also empties the cloud container.
        assertEquals(0, mapView.cloudContainer.childCount)
        activity.onBackPressed()
        settle { map.polylines.size == 3 }
        assertEquals(3, map.polylines.size)
        // The first Back only deselects the trip and leaves the screen open.
        assertFalse(activity.isFinishing)

        // A tap on empty ground hits no trip.
        map.performMapClick(LatLng(49.70, 18.50))
        settle()
        assertEquals(0, mapView.cloudContainer.childCount)

        // A long press offers the point as the navigation end; the start is the user, or else the next tap.
        map.performMapLongClick(LatLng(49.76, 18.66))
        mapView.cloudContainer.find<TextView>().performClick()
        settle()
        assertNotNull(map.markerAt(49.76, 18.66, R.drawable.finish_marker))
        val known = getLastCachedLocation()
        // With no cached location the start comes from a tap. Otherwise no tap is made, and the
        // start marker is looked for at the cached point.
        if (known == null) map.performMapClick(LatLng(49.74, 18.60))
        settle()
        val start = known?.let { LatLng(it.latitude, it.longitude) } ?: LatLng(49.74, 18.60)
        assertNotNull(map.markerAt(start.latitude, start.longitude, R.drawable.map_start_marker))

        activity.onBackPressed()
        // With nothing selected, Back finishes the activity.
        assertTrue(activity.isFinishing)
        // Should the screen stay, Back still deselects a trip chosen afterwards.
        map.performMapClick(LatLng(49.765, 18.65))
        settle()
        mapView.cloudContainer.find<TextView>().performClick()
        settle { map.polylines.size == 5 }
        activity.onBackPressed()
        settle { map.polylines.size == 3 }
        assertEquals(3, map.polylines.size)
    }

    @Test
    fun mapFromAListIsFramedFollowsTheUserAndFiltersItsPois() {
        val policy = CumulativeMapPolicy(CumulativeMapAnimatePolicy.ToPois(20, 15.0, false), CumulativeMapLoadPolicy.Places(emptyList()))
        GlobalContext.get().get<AppNavigationFactory>().fromContext(app).openMap(policy)
        // The places list's map button; the reads return before the map registers its animator.
        DispatcherProvider.IO = Dispatchers.Unconfined
        val activity = try { openStarted() } finally { DispatcherProvider.IO = Dispatchers.IO }
        val map = activity.mapView().map()
        settle { map.markers.isNotEmpty() }
        // Here the tolerance is 0.01 degrees.
        assertEquals(49.764, map.cameraPosition.target.latitude, 0.01)

        // In follow mode the camera goes to the user, then to each new location.
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val walk = { to: Double ->
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = to; longitude = 18.6; time = 1 })
        }
        walk(49.7)
        activity.findViewById<View>(R.id.location_button).performClick()
        // The camera must reach exactly 49.7 after the location button is pressed, before the
        // second fix is sent.
        settle { map.cameraPosition.target.latitude == 49.7 }
        walk(49.8)
        settle { map.cameraPosition.target.latitude == 49.8 }
        assertEquals(LatLng(49.8, 18.6), map.cameraPosition.target)

        // The poi filter with only Museums checked leaves the museums.
        activity.findViewById<View>(R.id.filter_poi_button).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.window!!.decorView.find<RecyclerView>()
        // The filter list must show four rows before it is used.
        settle { list.childCount == 4 }
        (0 until list.childCount).map(list::getChildAt).filter { it.find<TextView>().text != "Museums" }
            .forEach { it.find<CheckBox>().performClick() }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { map.markers.mapNotNull { it.title }.toSet() == setOf("Town Museum", "Mill Museum") }
        assertEquals(setOf("Town Museum", "Mill Museum"), map.markers.mapNotNull { it.title }.toSet())
    }
}
