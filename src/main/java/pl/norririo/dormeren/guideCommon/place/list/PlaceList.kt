/*
 * Declares a RecyclerView-based list view for Place items that adds nothing of its own to
 * BaseRecyclerView.
 */
package pl.norririo.dormeren.guideCommon.place.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.library.lists.recyclerView.BaseRecyclerView

class PlaceList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Place>(context, attrs)
