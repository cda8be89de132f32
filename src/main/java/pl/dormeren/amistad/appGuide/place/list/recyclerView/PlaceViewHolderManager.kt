/*
 * Gives the place list a single row type: every item reports view type 0, and each holder is a
 * PlaceViewHolder over an inflated row_place layout.
 */
package pl.dormeren.amistad.appGuide.place.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.dormeren.guideCommon.place.Place
import pl.dormeren.amistad.appGuide.R

class PlaceViewHolderManager : ViewHolderManager<Place>() {

    override fun getType(item: Place, position: Int) = 0

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<Place> {
        // Inflated with the parent for layout params but not attached, because the list attaches
        // the row itself.
        val view = inflater.inflate(R.layout.row_place, parent, false)
        return PlaceViewHolder(view)
    }
}
