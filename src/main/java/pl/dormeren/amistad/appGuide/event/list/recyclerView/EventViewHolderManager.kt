/*
 * Supplies holders for event lists: each new row inflates row_event and wraps it in
 * EventViewHolder.
 */
package pl.dormeren.amistad.appGuide.event.list.recyclerView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.dormeren.guideCommon.event.Event
import pl.dormeren.amistad.appGuide.R

class EventViewHolderManager : ViewHolderManager<Event>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<Event> {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val itemView = inflater.inflate(R.layout.row_event, parent, false)
        return EventViewHolder(itemView)
    }

    override fun getType(item: Event, position: Int): Int {
        // Every event maps to type 0, so all rows share one layout.
        return 0
    }
}
