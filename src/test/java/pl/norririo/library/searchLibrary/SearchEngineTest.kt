/*
 * Checks that the assembled search engine queries each source, cuts each source's matches to that
 * source's limit, and joins the results in the order the sources were added.
 */
package pl.norririo.library.searchLibrary

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.engine.SearchSource
import pl.norririo.library.searchLibrary.limit.NumberLimit

class SearchEngineTest {

    /**
     * Each source returns, in the given order, those of its names that contain the query.
     */
    private fun source(vararg names: String) = SearchSource.Factory {
        object : SearchSource<String> {
            override suspend fun search(query: String) = names.filter { it.contains(query) }
        }
    }

    @Test
    fun eachSourceIsCutToItsLimitInOrderAdded() = runBlocking {
        val engine = SearchRepositoryAssembler()
            .withSource(source("park a", "park b", "park c", "park d", "lake"), NumberLimit.of(3))
            .withSource(source("park screen", "map"), NumberLimit.of(5))
            .create()

        // The first source matches four park names, cut to 3. The second matches only "park
        // screen", within its limit of 5.
        assertEquals(listOf("park a", "park b", "park c", "park screen"), engine.search("park"))
        assertEquals(listOf("map"), engine.search("map"))
    }
}
