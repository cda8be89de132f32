/*
 * Keeps an event list filtered by modifiers, start dates and a text query. Every change cancels
 * the running load and starts a new one with all three combined. The loader reports back through
 * onEventsLoaded, which publishes the events. Start dates are held apart from the other modifiers,
 * and only the other modifiers are published to itemModifierData.
 */
package pl.dormeren.amistad.appGuide.event.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.dormeren.amistad.appGuide.event.viewData.EventListViewState
import pl.dormeren.amistad.appGuide.place.loader.DefaultEventLoader
import pl.norririo.dormeren.guideCommon.event.Event
import pl.norririo.dormeren.guideCommon.event.repository.EventRepository
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

class EventListViewModel(eventRepository: EventRepository) : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData(EventListViewState())
    val stateData: LiveData<EventListViewState> = mutableStateData

    private val mutableModifierData = MutableLiveData<List<ItemModifier>>(emptyList())
    val itemModifierData: LiveData<List<ItemModifier>> = mutableModifierData

    /**
     * Start-date filters, kept apart so date changes do not replace the published modifiers.
     */
    private var dates: List<ItemModifier.StartDate> = emptyList()
    private val loader = DefaultEventLoader(eventRepository, ::onEventsLoaded)
    private var query = ""
    private var loadJob: Job? = null

    fun loadAll() {
        dates = emptyList()
        reload()
    }

    fun loadWithModifiers(modifiers: List<ItemModifier>) {
        val newDates = modifiers.filterIsInstance<ItemModifier.StartDate>()
        // A list holding any StartDate replaces only the dates and leaves the published modifiers
        // as they are. Any other list replaces the modifiers and keeps the dates.
        if (newDates.isNotEmpty()) dates = newDates else mutableModifierData.value = modifiers
        reload()
    }

    fun onQuery(query: String) {
        this.query = query
        reload()
    }

    private fun reload() {
        // Cancels the previous load so an older, slower load cannot overwrite newer results.
        loadJob?.cancel()
        // Sends the published modifiers followed by the dates, together with the current query.
        loadJob = launch { loader.loadEvents(mutableModifierData.value.orEmpty() + dates, query) }
    }

    private fun onEventsLoaded(events: List<Event>) {
        mutableStateData.value = EventListViewState(events)
    }
}
