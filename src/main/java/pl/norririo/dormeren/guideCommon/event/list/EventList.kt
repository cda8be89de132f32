/*
 * Declares a RecyclerView-based list view for Event items that adds nothing of its own to
 * BaseRecyclerView.
 */
package pl.norririo.dormeren.guideCommon.event.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.dormeren.guideCommon.event.Event
import pl.norririo.library.lists.recyclerView.BaseRecyclerView

class EventList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Event>(context, attrs)
