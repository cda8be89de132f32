/*
 * Lazily builds a Router from the segment rows in the database and runs the posted actions against
 * it on the main thread. The first post made while no router exists starts one background load.
 * Posts made during that load join the waiting list, and all of them receive the same loaded
 * Router. Once a non-empty router is cached, later posts go straight to the main looper.
 */
package pl.norririo.framework.guide.router

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import pl.norririo.dormeren.coretreespotbridge.router.Router
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.core_dormeren_framework.router.base.ControlledRouter
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager
import pl.norririo.library.latLngAlt.LatLngAlt

class ControlledRouterImpl : ControlledRouter {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val waiting = mutableListOf<(Router) -> Unit>()
    private var router: Router? = null
    /**
     * Guarded by this object's lock together with router and waiting, so concurrent posts cannot
     * start a second load.
     */
    private var loading = false

    override fun post(action: (Router) -> Unit) {
        val ready = synchronized(this) {
            if (router == null) {
                waiting += action
                if (!loading) {
                    loading = true
                    load()
                }
            }
            router
        }
        // The action runs outside the lock, posted to the main looper, and only when a router was
        // already cached.
        ready?.let { mainHandler.post { action(it) } }
    }

    private fun load() = GlobalScope.launch(Dispatchers.IO) {
        val loaded = Router(readSegments())
        val actions = synchronized(this@ControlledRouterImpl) {
            loading = false
            // An empty network (content not synchronised yet) is not kept: the next post reads again.
            if (loaded.allSegments.isNotEmpty()) router = loaded
            // The list is copied before it is cleared, so the actions run after the lock is
            // released.
            waiting.toList().also { waiting.clear() }
        }
        mainHandler.post { actions.forEach { it(loaded) } }
    }

    private fun readSegments(): List<Router.Segment> =
        DormerenDatabaseManager.getDatabase(DormerenApplication.instance)
            .rawQuery("SELECT id, points FROM segment ORDER BY id", arrayOf())
            .use { cursor ->
                generateSequence {
                    if (cursor.moveToNext()) Router.Segment(cursor.getInt(0), parsePoints(cursor.getString(1))) else null
                }.toList()
            }

    // Points are stored as a JSON array of [lat, lng, alt] triples.
    private fun parsePoints(json: String): List<LatLngAlt> {
        val points = JSONArray(json)
        return (0 until points.length()).map {
            val point = points.getJSONArray(it)
            // A missing altitude becomes 0.0.
            LatLngAlt(point.getDouble(0), point.getDouble(1), point.optDouble(2, 0.0))
        }
    }
}
