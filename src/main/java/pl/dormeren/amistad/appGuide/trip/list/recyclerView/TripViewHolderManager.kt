/*
 * Supplies the trip list with row holders. getType returns 0 for every item, so there is one view
 * type, and each holder is a TripViewHolder over an inflated row_trip layout.
 */
package pl.dormeren.amistad.appGuide.trip.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.dormeren.amistad.appGuide.R

internal class TripViewHolderManager : ViewHolderManager<Trip>() {

    override fun getType(item: Trip, position: Int): Int = 0

    /**
     * attachToRoot is false so the list attaches the row itself, while parent still supplies the
     * layout params.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<Trip> {
        return TripViewHolder(
            inflater.inflate(
                R.layout.row_trip,
                parent,
                false
            )
        )
    }
}
