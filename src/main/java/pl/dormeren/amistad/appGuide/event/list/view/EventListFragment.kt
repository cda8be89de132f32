/*
 * Shows the events as a searchable, filterable list, with a calendar panel that narrows them by
 * start date. onViewCreated sets up the list, row navigation and calendar, and
 * onViewStateRestored, which the fragment lifecycle runs afterwards, wires the view model, filter,
 * toolbar and status bar. The view model lives in the feature_events navigation graph's store, so
 * the detail and modifier screens share it. Each state emission replaces the list and toggles the
 * empty label. The calendar turns selected days into one whole-day start-date range.
 */
package pl.dormeren.amistad.appGuide.event.list.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import java.util.Calendar
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.guideCommon.event.list.EventList
import pl.norririo.dormeren.guideCommon.item.putItemId
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.event.list.recyclerView.EventViewHolderManager
import pl.dormeren.amistad.appGuide.event.viewData.EventListViewState
import pl.dormeren.amistad.appGuide.util.prepareStatusBar
import pl.dormeren.amistad.appGuideUi.listFilter.ListFilterWidget
import pl.dormeren.amistad.appGuideUi.toolbar.CollapsingFilterView
import pl.dormeren.amistad.application_core.SearchViewFacade

class EventListFragment : Fragment(R.layout.fragment_event_list) {

    // View model scoped to the events navigation graph, created through Koin.
    private val eventListViewModel: EventListViewModel by createViewModelLazy(
            EventListViewModel::class,
            { findNavController().getViewModelStoreOwner(R.id.feature_events).viewModelStore },
            { KoinViewModelFactory(null, null) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any state is rendered, and onViewCreated precedes onViewStateRestored,
        // where the observer is registered.
        requireView().findViewById<EventList>(R.id.event_list_recycler_view)
                .initialize(EventViewHolderManager(), LinearLayoutManager(requireContext()))
        requireView().findViewById<EventList>(R.id.event_list_recycler_view).onRowClickedListener {
            // The clicked event's id goes into the bundle that the detail destination receives.
            val bundle = Bundle().putItemId(it.id)
            findNavController().navigate(R.id.action_eventListFragment_to_feature_event_detail, bundle)
        }
        prepareCalendar(view)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The observer is bound to viewLifecycleOwner, so it is dropped with the view and
        // registered again when the view is recreated.
        eventListViewModel.stateData.observeSkipNull(viewLifecycleOwner) { renderViewState(it) }
        // This runs each time the view is restored, including on return from the detail screen, so
        // data is requested again then.
        eventListViewModel.loadAll()
        // The filter button opens the modifier list screen, which shares this view model through
        // the graph scope.
        requireView().findViewById<CollapsingFilterView>(R.id.filter_view).filterView.onOpenFilterClick = {
            findNavController().navigate(R.id.action_eventListFragment_to_eventModifiersListFragment2)
        }


        prepareToolbar()
        // The widget is tied to the view model's itemModifierData and listens only while the view
        // lifecycle is active.
        val filterWidget = ListFilterWidget(requireView().findViewById<CollapsingFilterView>(R.id.filter_view).filterView, eventListViewModel.itemModifierData)
        filterWidget.startListening(viewLifecycleOwner)

        prepareStatusBar(requireActivity(),context!!,R.color.picton_blue)
    }

    private fun prepareToolbar() {
        // The search box is the action view of the bottom bar's search item, and each query is
        // forwarded to onQuery.
        val searchView = requireView().findViewById<BottomAppBar>(R.id.bottom_app_bar).menu.findItem(R.id.app_bar_search).actionView as SearchView
        SearchViewFacade(searchView) { query ->
            eventListViewModel.onQuery(query)
        }.prepareSearchView(SearchViewFacade.KEEP, SearchViewFacade.KEEP, SearchViewFacade.KEEP)

        // The navigation icon opens the drawer only when the host context implements
        // DrawerMenuView. Otherwise the tap does nothing.
        requireView().findViewById<BottomAppBar>(R.id.bottom_app_bar).setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
    }

    private fun renderViewState(viewState: EventListViewState) {
        // A new list copy is handed to the recycler on every state, not viewState.events itself.
        val list = viewState.events.toMutableList()
        requireView().findViewById<EventList>(R.id.event_list_recycler_view).submitList(list)
        // With no events the empty label is shown, and any later non-empty state hides it again.
        if(list.isEmpty())
            requireView().findViewById<TextView>(R.id.empty_list).showView()
        else
            requireView().findViewById<TextView>(R.id.empty_list).hideView()
    }

    private fun prepareCalendar(view: View) {
        // The calendar label toggles the sliding pane, closing it when open and opening it
        // otherwise.
        requireView().findViewById<TextView>(R.id.calendar).onClick {
            requireView().findViewById<SlidingPaneLayout>(R.id.calendar_sliding_panel)?.let {
                if (it.isOpen) {
                    requireView().findViewById<SlidingPaneLayout>(R.id.calendar_sliding_panel)?.close()
                } else {
                    requireView().findViewById<SlidingPaneLayout>(R.id.calendar_sliding_panel)?.open()
                }
            } ?: run {
                requireView().findViewById<SlidingPaneLayout>(R.id.calendar_sliding_panel)?.open()
            }
        }

        val instance = Calendar.getInstance()
        val materialCalendarView = view.findViewById<MaterialCalendarView>(R.id.calendar_view)
        // The earliest selectable day is the first of the current month. Calendar.MONTH is
        // 0-based, so a value of 4 becomes CalendarDay month 5, day 1.
        materialCalendarView.state().edit()
                .setMinimumDate(CalendarDay.from(instance[Calendar.YEAR], instance[Calendar.MONTH] + 1, 1))
                .commit()
        view.findViewById<View>(R.id.confirm)?.onClick {
            val dates = materialCalendarView.selectedDates
            // With several days selected, the first and last entries bound the range. Picking days
            // 3 and 7 gives a FromTo from day 3 00:00:00.000 to day 7 23:59:59.999.
            if (dates.size > 1) {
                val dateStartCalendar = convertToCalendar(dates.first())
                // The range starts at 00:00:00.000 and ends at 23:59:59.999 to cover whole days.
                dateStartCalendar.set(Calendar.HOUR_OF_DAY, 0)
                dateStartCalendar.set(Calendar.MINUTE, 0)
                val dateEndCalendar = convertToCalendar(dates.last())
                dateEndCalendar.set(Calendar.HOUR_OF_DAY, 23)
                dateEndCalendar.set(Calendar.MINUTE, 59)
                dateEndCalendar.set(Calendar.SECOND, 59)
                dateEndCalendar.set(Calendar.MILLISECOND, 999)

                eventListViewModel.loadWithModifiers(listOf(ItemModifier.StartDate.FromTo(dateStartCalendar.time, dateEndCalendar.time)))

            } else if (dates.size == 1) {
                // A single selected day becomes a range covering just that day.
                val dateStartCalendar = convertToCalendar(dates.first())
                dateStartCalendar.set(Calendar.HOUR_OF_DAY, 0)
                dateStartCalendar.set(Calendar.MINUTE, 0)
                val dateEndCalendar = convertToCalendar(dates.first())
                dateEndCalendar.set(Calendar.HOUR_OF_DAY, 23)
                dateEndCalendar.set(Calendar.MINUTE, 59)
                dateEndCalendar.set(Calendar.SECOND, 59)
                dateEndCalendar.set(Calendar.MILLISECOND, 999)

                eventListViewModel.loadWithModifiers(listOf(ItemModifier.StartDate.FromTo(dateStartCalendar.time, dateEndCalendar.time)))
            }else{
                // With nothing selected the filter is dropped and all events are loaded.
                eventListViewModel.loadAll()
            }

            // The pane closes after every confirm, whichever branch ran.
            requireView().findViewById<SlidingPaneLayout>(R.id.calendar_sliding_panel)?.close()
        }
    }

    private fun convertToCalendar(date: CalendarDay): Calendar {
        val calendar = Calendar.getInstance()
        // Converts the 1-based CalendarDay month to Calendar's 0-based one, so 5 becomes 4. The
        // time of day is cleared to midnight.
        calendar.clear()
        // CalendarDay's day maps straight to DAY_OF_MONTH, with no offset.
        calendar.set(date.year, date.month - 1, date.day)
        return calendar
    }

}
