/*
 * Robolectric tests of the events screens: the calendar filter over one day, a range and no
 * selection, and the event detail with its date formats, related places and favourite toggle.
 * eventNames keeps the adapter's order, so the assertions also check how events are ordered.
 */
package pl.dormeren.amistad.appGuide.event

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.JsonNull
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.dormeren.amistad.appGuide.GuideScreenTest
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuideUi.favourites.FavouritesView
import pl.norririo.dormeren.guideCommon.event.Event
import pl.norririo.dormeren.guideCommon.event.list.EventList
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.item.putItemId
import pl.norririo.dormeren.guideCommon.place.list.PlaceList
import pl.norririo.dormeren.guideRepository.favourites.SqlFavouritesRepository
import pl.norririo.framework.dormeren_database.sync.ContentSyncTask
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

@RunWith(RobolectricTestRunner::class)
class EventScreensTest : GuideScreenTest() {

    @Suppress("UNCHECKED_CAST")
    private fun Activity.eventNames() =
        (findViewById<EventList>(R.id.event_list_recycler_view).adapter as DifferentialListAdapter<Event>).items.map { it.name }

    @Test
    fun calendarFiltersByOneDayARangeOrNothing() {
        val host = open(R.id.feature_events)
        // Three events load with no date filter.
        settle { host.eventNames().size == 3 }
        assertEquals(listOf("Summer Fair", "Castle Concert", "Lake Run"), host.eventNames())
        val calendar = host.findViewById<MaterialCalendarView>(R.id.calendar_view)
        val confirm = host.findViewById<View>(R.id.confirm)

        // Picking a single day and confirming keeps one event.
        calendar.performDateClick(CalendarDay.from(2030, 6, 1))
        confirm.performClick()
        settle { host.eventNames().size == 1 }
        assertEquals(listOf("Summer Fair"), host.eventNames())

        // The range takes whole days, so the run starting at midnight of its last day is in.
        calendar.clearSelection()
        calendar.performDateClick(CalendarDay.from(2030, 6, 8))
        calendar.performDateClick(CalendarDay.from(2030, 6, 15))
        confirm.performClick()
        settle { host.eventNames().size == 2 }
        assertEquals(listOf("Castle Concert", "Lake Run"), host.eventNames())

        // With the selection cleared, confirming brings back all three events.
        calendar.clearSelection()
        confirm.performClick()
        settle { host.eventNames().size == 3 }
        assertEquals(3, host.eventNames().size)
    }

    @Test
    fun eventDetailShowsDateTextsAndTogglesTheFavourite() {
        // Nulls the end date of the second served event, then syncs again so the app's database
        // holds the change before any detail opens.
        server.content.getAsJsonArray("events")[1].asJsonObject.add("endDate", JsonNull.INSTANCE)
        assertTrue(runBlocking { ContentSyncTask(app).synchronize() })
        // Opens a fresh detail activity per id and waits until its name is bound.
        fun dateOf(id: Int) = open(R.id.feature_event_detail, Bundle().putItemId(ItemId(id))).also { host ->
            settle { host.findViewById<TextView>(R.id.event_name).text.isNotEmpty() }
        }

        // Same day: the date once with both times; no end: the start alone; whole days: dates only.
        val fair = dateOf(300)
        assertEquals("01.06.2030 10:00-18:00", fair.findViewById<TextView>(R.id.event_detail_date).text)
        assertEquals("08.06.2030 19:00", dateOf(301).findViewById<TextView>(R.id.event_detail_date).text)
        assertEquals("15.06.2030 - 16.06.2030", dateOf(302).findViewById<TextView>(R.id.event_detail_date).text)

        assertEquals("Summer Fair", fair.findViewById<TextView>(R.id.event_name).text)
        assertEquals("Crafts and food.", fair.findViewById<TextView>(R.id.event_description).text.toString().trim())
        // The one related row is polled for before its texts are read.
        val related = fair.findViewById<PlaceList>(R.id.event_related_places)
        settle { related.childCount == 1 }
        assertTrue("Town Museum" in related.texts())

        fair.findViewById<FavouritesView>(R.id.event_favourites_button).performClick()
        settle()
        // Reads the favourite back through a new repository for the app, so the click must have
        // been stored, not just shown.
        assertTrue(runBlocking { SqlFavouritesRepository(app).isFavourite(ItemId(300)) })
    }
}
