/*
 * Robolectric test that walks a place detail screen: its photo pager, its show-on-map row, which
 * opens the map with only that place's marker, and its favourite button, whose plan lists the
 * place until a left swipe removes it. It relies on GuideScreenTest for content from the stub
 * server and for settle polling.
 */
package pl.dormeren.amistad.appGuide

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.model.Marker
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.dormeren.amistad.appGuide.favourites.PlaceFavouritesList
import pl.dormeren.amistad.appGuideUi.favourites.FavouritesView
import pl.dormeren.amistad.cieszynskaKraina.views
import pl.norririo.dormeren.appMap.AppMapView
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.item.putItemId

@RunWith(RobolectricTestRunner::class)
class FavouritesScreensTest : GuideScreenTest() {

    /**
     * Fakes a left swipe by sending events to the parent, so x and y are shifted by the view's
     * left and top into the parent's coordinates. With width 200 the down is at 190, ten moves
     * step 20 px left every 10 ms down to -10, and the up lands at -200 after 110 ms.
     */
    private fun View.swipeLeft() {
        val start = SystemClock.uptimeMillis()
        val y = height / 2f
        fun send(action: Int, x: Float, t: Long) =
            (parent as View).dispatchTouchEvent(MotionEvent.obtain(start, start + t, action, left + x, top + y, 0))
        send(MotionEvent.ACTION_DOWN, width - 10f, 0)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, width - 10f - it * width / 10f, it * 10L) }
        send(MotionEvent.ACTION_UP, -width.toFloat(), 110)
    }

    @Test
    fun placeDetailShowsOnlyItOnTheMapAndItsFavouriteInThePlanner() {
        val host = open(R.id.feature_place_detail, Bundle().putItemId(ItemId(100)))
        settle { host.findViewById<TextView>(R.id.item_detail_name).text.isNotEmpty() }
        assertEquals("Blue Lake", host.findViewById<TextView>(R.id.item_detail_name).text)

        // Two photos: the pager turns to the second after 5 s.
        val photos = host.findViewById<ViewGroup>(R.id.place_photo_pager_container)
        settle { (photos.getChildAt(0) as? ViewPager)?.adapter?.count == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(1, (photos.getChildAt(0) as ViewPager).currentItem)

        host.findViewById<ViewGroup>(R.id.place_info_pager).row(host.getString(R.string.g1_show_on_map)).performClick()
        val map = openedMap().views<AppMapView>().single()
        var pois = emptyList<String>()
        // 100 rounds give the map up to 5 s of looper time instead of the default 0.5 s; pois is
        // refilled on each round.
        settle(100) { map.runOnMap { pois = it.markers.mapNotNull(Marker::title) }; pois.isNotEmpty() }
        assertEquals(listOf("Blue Lake"), pois)

        host.findViewById<FavouritesView>(R.id.place_favourites_button).performClick()
        settle()
        host.window.decorView.withText(host.getString(R.string.g1_show_plan))!!.performClick()
        settle { host.findViewById<PlaceFavouritesList?>(R.id.favourites_place_list)?.items?.isNotEmpty() == true }
        val list = host.findViewById<PlaceFavouritesList>(R.id.favourites_place_list)
        assertEquals(listOf("Blue Lake"), list.items.map { it.name })

        // The list's first row is the only favourite, and swiping it away leaves the planner
        // empty.
        list.getChildAt(0).swipeLeft()
        settle { host.findViewById<TextView>(R.id.fav_empty_message).visibility == View.VISIBLE }
        assertEquals(host.getString(R.string.msg_planer_info_places), host.findViewById<TextView>(R.id.fav_empty_message).text)
    }
}
