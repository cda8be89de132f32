/*
 * Loads one event's detail into a view state and emits one-time effects, such as opening the
 * cumulative map for that event. The state goes to stateData. Navigation requests go to effectData
 * wrapped in ViewEvent. The favourites widget model shares this view model's coroutine context.
 */
package pl.dormeren.amistad.appGuide.event.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.dormeren.amistad.appGuide.event.detail.viewData.EventDetailViewEffect
import pl.dormeren.amistad.appGuide.event.detail.viewData.EventDetailViewState
import pl.dormeren.amistad.appGuide.favourites.widget.FavouritesWidgetModel
import pl.norririo.dormeren.dormerenCommon.favourites.FavouritesRepository
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.dormeren.guideCommon.event.repository.EventRepository
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.library.mvvm.architecture.liveData.ViewEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

class EventDetailViewModel(
    private val eventRepository: EventRepository,
    favouritesRepository: FavouritesRepository
) : BaseCoroutineViewModel() {

    /**
     * Built with this view model as its second argument.
     */
    val favouritesWidgetModel = FavouritesWidgetModel(favouritesRepository, this)

    private val mutableStateData = MutableLiveData<EventDetailViewState>()
    val stateData: LiveData<EventDetailViewState> = mutableStateData

    private val mutableEffectData = MutableLiveData<ViewEvent<EventDetailViewEffect>>()
    val effectData: LiveData<ViewEvent<EventDetailViewEffect>> = mutableEffectData

    fun loadEvent(itemId: ItemId) {
        // Resets to the loading state only when a different event is asked for. Reloading the same
        // id keeps the current detail shown while it fetches.
        if (mutableStateData.value?.eventDetail?.event?.id != itemId) mutableStateData.value = EventDetailViewState()
        launch {
            val detail = eventRepository.findEventDetail(itemId)
            // A missing event gives the error state. A found event gives success, and its related
            // places show only if it has any.
            mutableStateData.value = if (detail == null) EventDetailViewState(showError = true, showLoading = false)
            else EventDetailViewState(
                detail, showSuccess = true, showLoading = false,
                showRelatedPlaces = detail.relatedPlaces.isNotEmpty(), reloadMultimedia = true
            )
        }
    }

    fun navigateToCumulativeMap(itemId: ItemId) {
        // The policy targets only this event, at zoom 15 with no padding and no animation.
        val policy = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToPois(padding = 0, zoom = 15.0, animated = false),
            CumulativeMapLoadPolicy.Events(ItemModifier.Items(listOf(itemId)))
        )
        // ViewEvent wraps the effect, so it is delivered as a one-time event and not as lasting
        // state.
        mutableEffectData.value = ViewEvent(EventDetailViewEffect.OpenCumulativeMap(policy))
    }
}
