/*
 * Recycler list of Event items built on BaseRecyclerView, whose items property returns the list
 * its itemAdapter currently holds.
 */
package pl.dormeren.amistad.appGuide.favourites

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.dormeren.guideCommon.event.Event

class EventFavouritesList(context: Context, attrs: AttributeSet?): BaseRecyclerView<Event>(context, attrs) {

    val items: List<Event>
        get() = itemAdapter.items

}
