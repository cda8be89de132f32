/*
 * Binds one Event to an event-list row: the item image, the address, a date label and the name.
 * bind calls the private loaders in turn. prepareEventDate only formats and returns an empty
 * string when no start date is usable.
 */
package pl.dormeren.amistad.appGuide.event.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.guideCommon.event.Event
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuideUi.item.loadItemImage

class EventViewHolder(itemView: View) : BaseViewHolder<Event>(itemView) {

    override fun bind(position: Int, entity: Event) {
        itemView.run {
            loadItemImage(entity, findViewById<ImageView>(R.id.item_image))
            loadAddress(itemView,entity)
            loadEventDate(prepareEventDate(entity.startDate, entity.endDate))
            findViewById<TextView>(R.id.item_name).text = entity.name
        }
    }

    private fun loadAddress(view: View, entity: Event) {
        // Returns early when the row layout has no address view, so layouts without one still
        // bind.
        if (view.findViewById<TextView>(R.id.item_address) == null) return

        view.findViewById<TextView>(R.id.item_address).text = entity.address
        // An empty address hides the view and a non-empty one shows it again, which matters
        // because RecyclerView reuses holders for other events.
        if(entity.address.isEmpty()) view.findViewById<TextView>(R.id.item_address).hideView()
        else view.findViewById<TextView>(R.id.item_address).showView()
    }

    // Builds the date label; a midnight hour means the time part is omitted.
    fun prepareEventDate(dateStart: Date?, dateEnd: Date?): String {
        val dateTimeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm")
        val dateOnlyFormat = SimpleDateFormat("dd.MM.yyyy")
        var stringDate = ""
        // A range is built only when both dates exist and start is strictly before end. Otherwise
        // only the start is formatted, and a null start gives an empty string.
        if (dateStart != null && dateEnd != null && dateStart.before(dateEnd)) {
            val hourFormat = SimpleDateFormat("HH:mm")
            // Same day, compared through the Date year, month and day-of-month getters. With D as
            // dd.MM.yyyy, 10:00 to 12:30 gives "D 10:00-12:30", a 00:xx start to 18:00 gives
            // "D-18:00", and an end in hour 00 gives just "D".
            if (dateStart.year == dateEnd.year && dateStart.month == dateEnd.month && dateStart.date == dateEnd.date) {
                stringDate = dateTimeFormat.format(dateStart)
                val eventEnd = hourFormat.format(dateEnd)
                if (dateStart.hours == 0)
                    stringDate = dateOnlyFormat.format(dateStart)
                if (dateEnd.hours != 0)
                    stringDate = "$stringDate-$eventEnd"

            } else {
                var startDateString = dateTimeFormat.format(dateStart)
                var endDateString = dateTimeFormat.format(dateEnd)

                if (dateStart.hours == 0) startDateString = dateOnlyFormat.format(dateStart)
                if (dateEnd.hours == 0) endDateString = dateOnlyFormat.format(dateEnd)
                // Different days are joined by " - ", and each side drops its time when its hour
                // is 0, e.g. "D1 10:00 - D2".
                stringDate = "$startDateString - $endDateString"
            }
        } else if (dateStart != null) {

            stringDate = if (dateStart.hours == 0) {
                dateOnlyFormat.format(dateStart)
            } else {
                dateTimeFormat.format(dateStart)
            }
        }
        return stringDate
    }

    private fun loadEventDate(stringDate: String) {
        // The safe call skips the label when the layout has no event_date view.
        itemView.findViewById<TextView>(R.id.event_date)?.text = stringDate
    }

}
