/*
 * Serves places, trips, events and articles from the local SQLite content database through one
 * class that implements all four repository interfaces. Each public method runs on the IO
 * dispatcher through read, builds its WHERE fragment with ItemFilter or a fixed id clause, and
 * maps rows with private helpers built on the Context.query extension. Detail lookups load the
 * list row first and return null when it is missing; they then read extra columns with detailRow
 * and attach multimedia, related items and geometry parsed from JSON.
 */
package pl.norririo.dormeren.guideRepository

import android.content.Context
import java.util.Date
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.withContext
import org.json.JSONArray
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.dormeren.coretreespotbridge.router.Router
import pl.norririo.dormeren.dormerenCommon.baseItem.HtmlDescription
import pl.norririo.dormeren.guideCommon.article.Article
import pl.norririo.dormeren.guideCommon.article.ArticleDetail
import pl.norririo.dormeren.guideCommon.article.repository.ArticleRepository
import pl.norririo.dormeren.guideCommon.event.Event
import pl.norririo.dormeren.guideCommon.event.EventDetail
import pl.norririo.dormeren.guideCommon.event.repository.EventRepository
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.guideCommon.multimedia.ItemMultimedia
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.guideCommon.place.PlaceDetail
import pl.norririo.dormeren.guideCommon.place.repository.PlaceRepository
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.dormeren.guideCommon.trip.TripDetail
import pl.norririo.dormeren.guideCommon.trip.TripDifficulty
import pl.norririo.dormeren.guideCommon.trip.repository.TripRepository
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.landmark.TurnType
import pl.norririo.library.units.distance.Distance

class SqlGuideRepository(private val context: Context) :
    PlaceRepository, TripRepository, EventRepository, ArticleRepository {

    /**
     * The alias p must match the alias places() uses in its SELECT, because ItemFilter prefixes
     * every column with it.
     */
    override suspend fun getPlaces(modifiers: List<ItemModifier>, query: String) =
        read { ItemFilter("p", modifiers, query).let { places(it.where, it.args) } }

    override suspend fun getTrips(modifiers: List<ItemModifier>, query: String) =
        read { ItemFilter("t", modifiers, query).let { trips(it.where, it.args) } }

    /**
     * Only events pass dated = true, so a StartDate modifier narrows events and is ignored for
     * places and trips.
     */
    override suspend fun getEvents(modifiers: List<ItemModifier>, query: String) =
        read { ItemFilter("e", modifiers, query, dated = true).let { events(it.where, it.args) } }

    /**
     * Articles take no modifiers; only the name query narrows them.
     */
    override suspend fun getArticles(query: String) =
        read { ItemFilter("a", emptyList(), query).let { articles(it.where, it.args) } }

    override suspend fun findPlaceDetail(id: ItemId): PlaceDetail? = read {
        // Returning null here first matters because detailRow calls first(), which throws
        // NoSuchElementException on an empty result.
        val place = places(" WHERE p.id = ?", id.arg).firstOrNull() ?: return@read null
        // Destructures the four requested columns in SELECT order; each may be null, and a null
        // description becomes an empty string.
        val (description, email, phone, www) = detailRow("place", "description, email, phone, www", id)
        // Related trips are those linked through trip_place, ordered by trips() on t.position.
        PlaceDetail(place, HtmlDescription(description.orEmpty()),
            trips(" WHERE t.id IN (SELECT trip_id FROM trip_place WHERE place_id = ?)", id.arg),
            multimedia(id), email, phone, www)
    }

    override suspend fun findTripDetail(id: ItemId): TripDetail? = read {
        val trip = trips(" WHERE t.id = ?", id.arg).firstOrNull() ?: return@read null
        // A trip detail needs both track and commands; !! throws NullPointerException if either
        // column is null.
        val (description, track, commands) = detailRow("trip", "description, track, commands", id)
        // The whole track becomes one Router.Segment keyed by the trip id, and places follow the
        // trip_place order through tp.position.
        TripDetail(trip, HtmlDescription(description.orEmpty()), multimedia(id),
            places(" JOIN trip_place tp ON tp.place_id = p.id WHERE tp.trip_id = ?", id.arg, "tp.position"),
            listOf(Router.Segment(id.rawValue, points(track!!))), landmarks(JSONArray(commands!!)))
    }

    override suspend fun findEventDetail(id: ItemId): EventDetail? = read {
        val event = events(" WHERE e.id = ?", id.arg).firstOrNull() ?: return@read null
        val (description, email, phone, www) = detailRow("event", "description, email, phone, www", id)
        // Event places are ordered by ep.position in the join table, not by the place's own
        // position.
        EventDetail(event, HtmlDescription(description.orEmpty()),
            places(" JOIN event_place ep ON ep.place_id = p.id WHERE ep.event_id = ?", id.arg, "ep.position"),
            multimedia(id), email, phone, www)
    }

    override suspend fun findArticleDetail(id: ItemId): ArticleDetail? = read {
        // Only the name is kept from the list row; the detail then rereads just the description
        // column.
        val name = articles(" WHERE a.id = ?", id.arg).firstOrNull()?.name ?: return@read null
        ArticleDetail(name, HtmlDescription(detailRow("article", "description", id)[0].orEmpty()), multimedia(id))
    }

    /**
     * Moves the blocking cursor work onto the IO dispatcher, so callers can suspend from any
     * thread.
     */
    private suspend fun <T> read(block: () -> T) = withContext(DispatcherProvider.IO) { block() }

    /**
     * Builds the single argument for id = ? clauses, e.g. ItemId(42) gives listOf("42").
     */
    private val ItemId.arg get() = listOf(rawValue.toString())

    /**
     * Columns map by index to the Place constructor. A null altitude becomes 0.0, and the photo
     * subquery and c.icon_id may be null, e.g. a place without a category gets null at index 7
     * through the LEFT JOIN. The order defaults to p.position; detail queries pass a join-table
     * position instead.
     */
    private fun places(where: String, args: List<String>, order: String = "p.position") = context.query(
        "SELECT p.id, p.name, p.city_name, p.lat, p.lng, p.alt, ${photo("p")}, c.icon_id " +
            "FROM place p LEFT JOIN category c ON c.id = p.category_id$where ORDER BY $order", args
    ) { Place(ItemId(it.getInt(0)), it.getString(1), it.getString(2),
        LatLngAlt(it.getDouble(3), it.getDouble(4), it.doubleOrNull(5) ?: 0.0), it.intOrNull(6), it.intOrNull(7)) }

    /**
     * Each trip row starts with an empty segment list and takes the first track point as its
     * position. Each trip then runs one more query that loads its segments in trip_segment order,
     * so N trips cost N + 1 queries. The difficulty text must be an exact TripDifficulty name, or
     * valueOf throws.
     */
    private fun trips(where: String, args: List<String>) = context.query(
        "SELECT t.id, t.name, t.duration_minutes, t.distance_meters, t.difficulty, t.track, ${photo("t")}, c.icon_id " +
            "FROM trip t LEFT JOIN category c ON c.id = t.category_id$where ORDER BY t.position", args
    ) { Trip(ItemId(it.getInt(0)), it.getString(1), it.getInt(2).minutes, Distance(it.getInt(3).toDouble()),
        TripDifficulty.valueOf(it.getString(4)), emptyList(), points(it.getString(5)).firstOrNull(),
        it.intOrNull(6), it.intOrNull(7)) }
        .map { trip -> trip.copy(segmentsFromMainPath = context.query(
            "SELECT s.id, s.points FROM trip_segment ts JOIN segment s ON s.id = ts.segment_id " +
                "WHERE ts.trip_id = ? ORDER BY ts.position", trip.id.arg
        ) { Router.Segment(it.getInt(0), points(it.getString(1))) }) }

    /**
     * Events without a start date sort last, because start_date IS NULL orders false before true.
     * Dates are epoch millisecond longs, and a position is built only when lat is not null, taking
     * lng from the same row.
     */
    private fun events(where: String, args: List<String>) = context.query(
        "SELECT e.id, e.name, e.address, e.start_date, e.end_date, e.lat, e.lng, ${photo("e")} FROM event e$where " +
            "ORDER BY e.start_date IS NULL, e.start_date, e.position", args
    ) { Event(ItemId(it.getInt(0)), it.getString(1), it.getString(2), it.longOrNull(3)?.let { ms -> Date(ms) },
        it.longOrNull(4)?.let { ms -> Date(ms) }, it.doubleOrNull(5)?.let { lat -> LatLngAlt(lat, it.getDouble(6)) },
        it.intOrNull(7)) }

    /**
     * Articles carry only an id, a name and a first photo id; their description is read separately
     * in findArticleDetail.
     */
    private fun articles(where: String, args: List<String>) = context.query(
        "SELECT a.id, a.name, ${photo("a")} FROM article a$where ORDER BY a.position", args
    ) { Article(ItemId(it.getInt(0)), it.getString(1), it.intOrNull(2)) }

    /**
     * Rows are ordered by position, so images keep their stored gallery order.
     */
    private fun multimedia(id: ItemId): List<ItemMultimedia> = context.query(
        "SELECT media_id, kind, description, role FROM item_multimedia WHERE item_id = ? ORDER BY position", id.arg
    ) {
        // Only the kind AUDIO becomes a Sound; every other kind becomes an Image with its
        // description.
        if (it.getString(1) == "AUDIO") ItemMultimedia.Sound(it.getInt(0), it.getString(3))
        else ItemMultimedia.ScaledPhoto.Image(it.getInt(0), it.getString(2), it.getString(3))
    }

    /**
     * Returns the requested columns of the row with this id as strings, in SELECT order; first()
     * throws when no row exists, which is why callers load the list row first.
     */
    private fun detailRow(table: String, columns: String, id: ItemId): List<String?> =
        context.query("SELECT $columns FROM $table WHERE id = ?", id.arg) { cursor ->
            (0 until cursor.columnCount).map { cursor.getString(it) }
        }.first()

    /**
     * Correlated subquery that picks the lowest-position PHOTO for the current row, or NULL when
     * there is none; it fills the photo id column in each list query.
     */
    private fun photo(alias: String) = "(SELECT m.media_id FROM item_multimedia m WHERE m.item_id = $alias.id " +
        "AND m.kind = 'PHOTO' ORDER BY m.position LIMIT 1)"

    // Stored as [[lat, lng, alt], ...].
    private fun points(json: String): List<LatLngAlt> = JSONArray(json).let { array ->
        (0 until array.length()).map { i ->
            array.getJSONArray(i).let { LatLngAlt(it.getDouble(0), it.getDouble(1), it.optDouble(2, 0.0)) }
        }
    }

    /**
     * Each command needs lat, lng and type, and TURN also needs a turnType that names a TurnType
     * value. Any other type becomes Landmark.Object.
     */
    private fun landmarks(commands: JSONArray): List<Landmark> = (0 until commands.length()).map { i ->
        val command = commands.getJSONObject(i)
        val position = LatLngAlt(command.getDouble("lat"), command.getDouble("lng"))
        when (command.getString("type")) {
            "ATTRACTION" -> Landmark.Attraction(position)
            "CROSS" -> Landmark.Cross(position)
            "TURN" -> Landmark.Turn(position, TurnType.valueOf(command.getString("turnType")))
            "FINISH" -> Landmark.Finish(position)
            else -> Landmark.Object(position)
        }
    }
}
