/*
 * Checks two non-UI paths against the synced stub content: plan codes that the favourites
 * networking resolves to item ids, and the per-source limits of the home search engine taken from
 * Koin.
 */
package pl.dormeren.amistad.appGuide

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import pl.dormeren.amistad.appGuide.favourites.FavouritesNetworking
import pl.norririo.dormeren.guideCommon.article.Article
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.dormeren.questCommon.quest.Quest
import pl.norririo.library.searchLibrary.engine.SearchEngine

@RunWith(RobolectricTestRunner::class)
class PlanAndSearchTest : GuideScreenTest() {

    @Test
    fun planImportedByCode() {
        assertEquals(listOf(100, 101, 200, 300), FavouritesNetworking().loadPlan("WEEKEND").execute().body())
        assertEquals(listOf(103, 104, 201), FavouritesNetworking().loadPlan("RIVER").execute().body())
    }

    @Test
    fun homeSearchKeepsEachSourcesLimit() = runBlocking {
        val engine = GlobalContext.get().get<SearchEngine>(named("home"))
        // "e" is in all 6 places, 1 article, 1 quest and both trips.
        val results = engine.search("e")
        val counts = listOf(Place::class, Article::class, Quest::class, Trip::class).map { type -> results.count { type.isInstance(it) } }
        // All six places match, yet only 3 come back; 3+1+1+2 = 7 typed results, and any others
        // may number at most 5.
        assertEquals(listOf(3, 1, 1, 2), counts)
        assertTrue(results.size - 7 <= 5)
    }
}
