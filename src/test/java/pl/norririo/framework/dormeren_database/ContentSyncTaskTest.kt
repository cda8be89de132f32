/*
 * Runs ContentSyncTask against a local TestContentServer in three rounds. The first sync fills the
 * tables. A second sync with changed server data updates them in place. Then a stopped server and
 * a malformed document must each fail without touching stored content. The server field is created
 * with the test instance, which sets the base URL, and run() collects every state execute reports.
 */
package pl.norririo.framework.dormeren_database

import android.app.Application
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideRepository.favourites.SqlFavouritesRepository
import pl.norririo.dormeren.guideRepository.SqlGuideRepository
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.dormeren_database.sync.ContentSyncTask

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentSyncTaskTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = TestContentServer()
    private val places = SqlGuideRepository(app)

    @After
    fun tearDown() = server.stop()

    /**
     * Reads the single COUNT(*) row, and use closes the cursor afterwards.
     */
    private fun count(table: String) =
        DormerenDatabaseManager.getDatabase(app).rawQuery("SELECT COUNT(*) FROM $table", null)
            .use { it.moveToFirst(); it.getInt(0) }

    private fun run(task: ContentSyncTask) = mutableListOf<TaskServiceState>().also { states ->
        runBlocking { task.execute { states += it } }
    }

    @Test
    fun syncFillsThenUpdatesAndKeepsContentWhenServerIsUnreachable() = runBlocking {
        val task = ContentSyncTask(app)
        assertTrue(task.synchronize())
        assertEquals(listOf("Blue Lake", "Green Hill", "Castle Museum"), places.getPlaces().map { it.name })
        // Expected counts follow contentDocument(): one trip, two events, one quest game, one
        // task, two levels and two articles.
        assertEquals(listOf(1, 2, 1, 1, 2, 2), listOf("trip", "event", "quest_game", "quest_task", "quest_level", "article").map(::count))
        SqlFavouritesRepository(app).addToFavourites(ItemId(101))

        // Changed server data: the renamed place is updated, the removed one is gone, favourites stay.
        server.document = contentDocument(lakeName = "Blue Lake North", withMuseum = false)
        val states = run(task)
        assertTrue(states.none { it is TaskServiceState.ERROR })
        assertTrue(states.last() is TaskServiceState.FINISHED)
        assertEquals(listOf("Blue Lake North", "Green Hill"), places.getPlaces().map { it.name })
        // A favourite set before the second sync survives it.
        assertTrue(SqlFavouritesRepository(app).isFavourite(ItemId(101)))

        // Unreachable server: an error is reported and the stored content stays as it was.
        server.stop()
        val failed = run(task)
        val error = failed.filterIsInstance<TaskServiceState.ERROR>().single()
        // With the server stopped, exactly one error is reported, flagged as no internet
        // connection, and FINISHED still comes last.
        assertTrue(error.failure.noInternetConnection)
        assertTrue(failed.last() is TaskServiceState.FINISHED)
        assertEquals(listOf("Blue Lake North", "Green Hill"), places.getPlaces().map { it.name })

        // A broken document is rejected in the same way.
        val broken = TestContentServer("""{"categories":[]}""")
        // The new server sets baseUrl to its own port, so the same task now fetches the broken
        // document. synchronize returns false and the two places stay.
        assertFalse(task.synchronize())
        assertEquals(2, count("place"))
        broken.stop()
    }
}
