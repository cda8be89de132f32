/*
 * Holds the cumulative map's state and its one-shot effects as LiveData. Each load runs in the
 * view model's coroutine scope, fetches places, events or trips, and writes the results into the
 * state. When the last running load ends, the camera is framed on all pois and segments through
 * the registered animator. Map clicks are hit-tested in metres against the router's segments,
 * while trip selection and navigation points update the state and emit matching effects.
 */
package pl.dormeren.amistad.trailNetworkMap.cumulative.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.pow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.dormeren.amistad.appMap.poi.Poi
import pl.dormeren.amistad.trailNetworkMap.cumulative.map.viewData.CumulativeMapViewEffect
import pl.dormeren.amistad.trailNetworkMap.cumulative.map.viewData.CumulativeMapViewState
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.dormeren.coretreespotbridge.router.Router
import pl.norririo.dormeren.guideCommon.cumulativeMap.DefaultCumulativeMapAnimator
import pl.norririo.dormeren.guideCommon.event.repository.EventRepository
import pl.norririo.dormeren.guideCommon.item.BaseItem
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.guideCommon.place.repository.PlaceRepository
import pl.norririo.dormeren.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.dormeren.guideCommon.trip.repository.TripRepository
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.ViewEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

class CumulativeMapViewModel(
    private val placeRepository: PlaceRepository,
    private val tripRepository: TripRepository,
    private val eventRepository: EventRepository,
    private val segmentDecorator: StyledSegmentDecorator
) : BaseCoroutineViewModel() {

    private val mutableViewStateData = MutableLiveData(CumulativeMapViewState())
    val viewStateData: LiveData<CumulativeMapViewState> = mutableViewStateData

    private val mutableViewEffectData = MutableLiveData<ViewEvent<CumulativeMapViewEffect>>()
    val viewEffectData: LiveData<ViewEvent<CumulativeMapViewEffect>> = mutableViewEffectData

    /**
     * Never null: the LiveData starts with a default state and is only set through update.
     */
    private val state get() = mutableViewStateData.value!!
    private var animator: DefaultCumulativeMapAnimator? = null
    /**
     * Counts loads that have not finished yet. Framing waits for the count to reach zero, so loads
     * that overlap frame the camera once.
     */
    private var runningLoads = 0
    /**
     * Set when framing was due but no animator had been registered yet.
     */
    private var framingPending = false

    fun registerAnimator(animator: DefaultCumulativeMapAnimator) {
        this.animator = animator
        // Loads can end before the fragment registers the animator: their framing runs now.
        if (framingPending) frameContent()
    }

    fun loadPois(modifiers: List<ItemModifier>) = load {
        val pois = placeRepository.getPlaces(modifiers).toPois()
        update { it.copy(pois = pois) }
    }

    fun loadEvents(modifiers: List<ItemModifier>) = load {
        val pois = eventRepository.getEvents(modifiers).toPois()
        update { it.copy(eventPois = pois) }
    }

    fun loadSegments(modifiers: List<ItemModifier>) = load {
        val trips = tripRepository.getTrips(modifiers)
        // A segment shared by several trips is kept once, by id.
        val segments = trips.flatMap { it.segmentsFromMainPath }.distinctBy { it.id }
        // Decorating runs on the IO dispatcher, off the main thread.
        val styled = withContext(DispatcherProvider.IO) { segmentDecorator.decorate(segments) }
        update { it.copy(trips = trips, segments = styled) }
    }

    fun onMapClicked(position: LatLngAlt, zoom: Float, router: Router) {
        // Ground metres per screen pixel at this latitude and zoom. For example, at latitude 60
        // and zoom 14: 156543.034 × 0.5 / 16384 ≈ 4.78 m, so the 20-pixel radius is about 96 m.
        val metresPerPixel = EQUATOR_METRES_PER_PIXEL * cos(Math.toRadians(position.latitude)) / 2.0.pow(zoom.toDouble())
        // A segment is hit when any of its sections passes within that radius of the tap; hidden
        // segments are skipped.
        val hitSegments = router.allSegments.filter { segment ->
            !segment.isHidden && segment.points.zipWithNext().any { (a, b) -> distance(position, a, b) <= CLICK_PIXELS * metresPerPixel }
        }.map { it.id }.toSet()
        // Only trips in the state, which come from loadSegments, can be hit. A router segment that
        // no loaded trip uses gives ClickedInMap.
        val trips = state.trips.filter { trip -> trip.segmentsFromMainPath.any { it.id in hitSegments } }
        emit(if (trips.isEmpty()) CumulativeMapViewEffect.ClickedInMap else CumulativeMapViewEffect.ShowClickedTrips(trips))
    }

    fun selectTrip(id: ItemId) {
        // An id that is not among the loaded trips does nothing.
        val trip = state.trips.find { it.id == id } ?: return
        update { it.copy(selectedTrip = trip) }
        emit(CumulativeMapViewEffect.OnTripSelected(CumulativeMapViewEffect.MapRoute(trip.segmentsFromMainPath)))
    }

    /**
     * Only the state changes; no effect is emitted.
     */
    fun deselectTrip() = update { it.copy(selectedTrip = null) }

    fun setNavigationStartPoint(point: LatLngAlt) {
        update { it.copy(navigationStartPoint = point) }
        emit(CumulativeMapViewEffect.OnNavigationStartPointSelected(point))
    }

    fun setNavigationEndPoint(point: LatLngAlt) {
        update { it.copy(navigationEndPoint = point) }
        emit(CumulativeMapViewEffect.OnNavigationEndPointSelected(point))
    }

    private fun load(block: suspend () -> Unit) {
        // The count goes up before the coroutine starts and down in finally, so a failing or
        // cancelled load still lets framing run after the others end.
        runningLoads++
        launch {
            try {
                block()
            } finally {
                if (--runningLoads == 0) frameContent()
            }
        }
    }

    private fun frameContent() {
        // framingPending stays true until an animator exists. With an animator, the camera update
        // is emitted unless createCameraUpdate returns null.
        framingPending = animator == null
        val pois = (state.pois + state.eventPois).map { it.position }
        animator?.createCameraUpdate(pois, state.segments)?.let { emit(CumulativeMapViewEffect.MoveToPosition(it)) }
    }

    private fun update(change: (CumulativeMapViewState) -> CumulativeMapViewState) {
        // LiveData.setValue must be called on the main thread, so update has to be called there
        // too.
        mutableViewStateData.value = change(state)
    }

    private fun emit(effect: CumulativeMapViewEffect) {
        mutableViewEffectData.value = ViewEvent(effect)
    }

    /**
     * Items without a position are dropped because they cannot be placed on the map.
     */
    private fun List<BaseItem>.toPois() = mapNotNull { item -> item.position?.let { Poi(item, it) } }

    // Distance in metres from p to the section a-b, on a plane that is flat near p.
    private fun distance(p: LatLngAlt, a: LatLngAlt, b: LatLngAlt): Double {
        // Longitude differences are scaled by cos(latitude) so that both axes are in metres, with
        // p at the origin.
        val scale = cos(Math.toRadians(p.latitude))
        val ax = (a.longitude - p.longitude) * scale * METRES_PER_DEGREE
        val ay = (a.latitude - p.latitude) * METRES_PER_DEGREE
        val dx = (b.longitude - a.longitude) * scale * METRES_PER_DEGREE
        val dy = (b.latitude - a.latitude) * METRES_PER_DEGREE
        val length = dx * dx + dy * dy
        // t is the position along a-b closest to p, as a share of the section's length, clamped to
        // the ends; a zero-length section uses a. For example, with a at (-10, 5) and b at (10, 5)
        // metres, t = 200 / 400 = 0.5 and the distance is 5.
        val t = if (length == 0.0) 0.0 else (-(ax * dx + ay * dy) / length).coerceIn(0.0, 1.0)
        return hypot(ax + t * dx, ay + t * dy)
    }

    private companion object {
        /**
         * Approximate metres per degree of latitude, also used for longitude after scaling by the
         * cosine.
         */
        const val METRES_PER_DEGREE = 111_320.0
        // Metres per pixel of a 256-pixel tile at zoom 0 on the equator.
        const val EQUATOR_METRES_PER_PIXEL = 156_543.034
        /**
         * Tap tolerance around a segment, in screen pixels.
         */
        const val CLICK_PIXELS = 20
    }
}
