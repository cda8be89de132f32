/*
 * Runs the SQL guide, category and favourites repositories against content synced from a local
 * TestContentServer before each test. It then checks filtering, text search, detail lookups and
 * search-engine limits. The ids asserted come from contentDocument(): places 100 (category 11),
 * 101 (category 12) and 102 (category 2), trip 200, events 300 and 301, and articles 400 and 401.
 * The server is stopped after each test.
 */
package pl.norririo.dormeren.guideRepository

import android.app.Application
import java.util.GregorianCalendar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.dormeren.coretreespotbridge.category.CategoryType
import pl.norririo.dormeren.guideCommon.category.Category
import pl.norririo.dormeren.guideCommon.article.Article
import pl.norririo.dormeren.guideCommon.item.BaseItem
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.guideCommon.multimedia.ItemMultimedia
import pl.norririo.dormeren.guideCommon.multimedia.filterNoRole
import pl.norririo.dormeren.guideCommon.search.source.ArticleSearchSource
import pl.norririo.dormeren.guideCommon.search.source.PlaceSearchSource
import pl.norririo.dormeren.guideCommon.search.source.TripSearchSource
import pl.norririo.dormeren.guideRepository.category.SqlCategoryRepository
import pl.norririo.dormeren.guideRepository.favourites.SqlFavouritesRepository
import pl.norririo.framework.dormeren_database.TestContentServer
import pl.norririo.framework.dormeren_database.sync.ContentSyncTask
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NumberLimit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuideRepositoryTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val guide = SqlGuideRepository(app)
    private val categories = SqlCategoryRepository(app)
    private val favourites = SqlFavouritesRepository(app)
    private lateinit var server: TestContentServer

    @Before
    fun setUp() {
        // Creating the server points DormerenApplication.baseUrl at it, so it has to come before
        // the sync.
        server = TestContentServer()
        assertTrue(runBlocking { ContentSyncTask(app).synchronize() })
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Takes the raw id of a BaseItem, or else of an Article; any other element fails the cast with
     * ClassCastException.
     */
    private fun List<Any>.ids() = map { ((it as? BaseItem)?.id ?: (it as Article).id).rawValue }

    @Test
    fun categoryFilterAndTree() = runBlocking {
        val tree = categories.getCategories(CategoryType.PLACE)
        // Category 1 has children 11 and 12, so it comes back as a Parent. Category 2 has none and
        // comes back as a Child. Category 3 is an EVENT category and is absent from the PLACE
        // tree.
        assertEquals(listOf(1, 2), tree.map { it.id })
        assertEquals(listOf(11, 12), (tree[0] as Category.Parent).children.map { it.id })
        assertTrue(tree[1] is Category.Child)
        // A parent's leaves are its children, while a childless category is its own only leaf.
        assertEquals(listOf(11, 12), categories.getLeafCategories(1).map { it.id })
        assertEquals(listOf(2), categories.getLeafCategories(2).map { it.id })

        val lakes = ItemModifier.Category(categories.getLeafCategories(11))
        assertEquals(listOf(100), guide.getPlaces(listOf(lakes)).ids())
        assertEquals(listOf(100, 101), guide.getPlaces(listOf(ItemModifier.Category(categories.getLeafCategories(1)))).ids())
        // An empty category list filters nothing, so all three places are returned.
        assertEquals(listOf(100, 101, 102), guide.getPlaces(listOf(ItemModifier.Category(emptyList()))).ids())
    }

    @Test
    fun favouritesFilter() = runBlocking {
        favourites.addToFavourites(ItemId(101))
        favourites.addToFavourites(ItemId(200))
        // Place 101 and trip 200 are both favourites, yet each query returns only items of its own
        // kind.
        assertEquals(listOf(101), guide.getPlaces(listOf(ItemModifier.Favourites)).ids())
        assertEquals(listOf(200), guide.getTrips(listOf(ItemModifier.Favourites)).ids())
        favourites.removeFromFavourites(ItemId(101))
        assertEquals(emptyList<Int>(), guide.getPlaces(listOf(ItemModifier.Favourites)).ids())
        // Modifiers are AND-ed.
        val hills = ItemModifier.Category(categories.getLeafCategories(12))
        favourites.addToFavourites(ItemId(100))
        // Place 100 is now a favourite but is in category 11, not hills (12), and 101 is no longer
        // a favourite, so both modifiers together match nothing.
        assertEquals(emptyList<Int>(), guide.getPlaces(listOf(hills, ItemModifier.Favourites)).ids())
    }

    @Test
    fun startDateRange() = runBlocking {
        // Calendar months count from zero, so month argument 4 is the fifth month and 6 is the
        // seventh. Event 301 starts exactly at midnight at the start of the second window, so the
        // lower bound is inclusive.
        val may = ItemModifier.StartDate.FromTo(GregorianCalendar(2024, 4, 1).time, GregorianCalendar(2024, 4, 31, 23, 59).time)
        assertEquals(listOf(300), guide.getEvents(listOf(may)).ids())
        val julyFirst = ItemModifier.StartDate.FromTo(GregorianCalendar(2024, 6, 1).time, GregorianCalendar(2024, 6, 1, 23, 59).time)
        assertEquals(listOf(301), guide.getEvents(listOf(julyFirst)).ids())
        assertEquals(listOf(300, 301), guide.getEvents().ids())
    }

    @Test
    fun queryAndDetails() = runBlocking {
        // "LAKE" finds "Blue Lake", so matching ignores case. A literal % is expected to find
        // nothing rather than act as a wildcard.
        assertEquals(listOf(100), guide.getPlaces(query = "LAKE").ids())
        assertEquals(emptyList<Int>(), guide.getPlaces(query = "%").ids())
        assertEquals(listOf(401), guide.getArticles("castle").ids())
        assertEquals(listOf(300), guide.getEvents(query = "spring").ids())

        val detail = guide.findPlaceDetail(ItemId(100))!!
        assertEquals(listOf(200), detail.relatedTrips.ids())
        // Place 100 has two photos, one with the COVER role. filterNoRole keeps the one without a
        // role, and audio 600 comes back as a Sound.
        assertEquals(1, detail.multimedia.filterNoRole().filterIsInstance<ItemMultimedia.ScaledPhoto.Image>().size)
        assertEquals(600, detail.multimedia.filterIsInstance<ItemMultimedia.Sound>().single().id)
        val trip = guide.findTripDetail(ItemId(200))!!
        // Trip places follow the document's placeIds order, 101 then 100, not id order.
        assertEquals(listOf(101, 100), trip.places.ids())
        assertEquals(listOf(1), trip.trip.segmentsFromMainPath.map { it.id })
        assertEquals(2, trip.landmarks.size)
        assertEquals(listOf(100), guide.findEventDetail(ItemId(300))!!.relatedPlaces.ids())
        // An unknown id yields null rather than an exception.
        assertEquals(null, guide.findPlaceDetail(ItemId(999)))
    }

    @Test
    fun searchSourcesUnderTheirLimits() = runBlocking {
        val engine = SearchRepositoryAssembler()
            .withSource(PlaceSearchSource.Factory(guide), NumberLimit.of(2))
            .withSource(ArticleSearchSource.Factory(guide, Photo.Resource(7)), NumberLimit.of(1))
            .withSource(TripSearchSource.Factory(guide), NumberLimit.of(3))
            .create()
        // "l" is in all three places, both articles and the trip.
        val results = engine.search("l")
        // All three place names contain an "l", but the limit of 2 keeps 100 and 101. The article
        // limit of 1 keeps 400, and trip 200 fits under 3. Results come source by source in the
        // order the sources were added.
        assertEquals(listOf(100, 101, 400, 200), results.map { it as Any }.ids())
        assertEquals(emptyList<Any?>(), engine.search(" "))
    }
}
