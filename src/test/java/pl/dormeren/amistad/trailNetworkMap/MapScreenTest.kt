/*
 * Base for Robolectric map-screen tests. Before each test it starts a stub server, points the
 * application's base URL at it and requires a full content sync to succeed. After each test it
 * stops the server. Subclasses open the activity the app most recently asked to start, let the
 * main looper run, find the map view in the view tree and look up markers by position and icon
 * resource.
 */
package pl.dormeren.amistad.trailNetworkMap

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.dormeren.appMap.AppMapView
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.dormeren_database.sync.ContentSyncTask
import stubserver.StubServer

abstract class MapScreenTest {
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun syncContent() {
        server = StubServer.start()
        // Set before synchronize() so that the sync sees the stub server's address.
        DormerenApplication.baseUrl = server.url
        assertTrue(runBlocking { ContentSyncTask(app).synchronize() })
    }

    @After
    fun stopServer() = server.stop()

    protected fun openStarted(): Activity {
        // Takes the next intent recorded by the shadow application. The intent must name an
        // explicit component, otherwise the !! throws.
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    protected fun settle(done: (() -> Boolean)? = null) {
        // With no condition the looper runs ten 50 ms slices, which is 500 ms of simulated time.
        // With a condition it runs up to 1000 slices and returns as soon as done() is true. A
        // condition that never holds just stops after the last slice without failing. The real 10
        // ms sleep between slices gives work on other threads a chance to post back.
        repeat(if (done == null) 10 else 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done?.invoke() == true) return
            Thread.sleep(10)
        }
    }

    protected fun Activity.mapView(): AppMapView = window.decorView.find()

    protected fun AppMapView.map(): GoogleMap {
        var map: GoogleMap? = null
        // Works only if runOnMap invokes the callback before it returns; otherwise map is still
        // null and the !! throws.
        runOnMap { map = it }
        return map!!
    }

    protected fun GoogleMap.markerAt(latitude: Double, longitude: Double, icon: Int): Marker? =
        markers.find { it.position == LatLng(latitude, longitude) && it.icon == drawable(icon) }

    private fun drawable(id: Int): BitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(id)

    /**
     * descendants() lists a view before its children, depth first, so first() returns the
     * outermost match and then the earliest in child order.
     */
    protected inline fun <reified T : View> View.find(): T = descendants().filterIsInstance<T>().first()

    protected fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())
}
