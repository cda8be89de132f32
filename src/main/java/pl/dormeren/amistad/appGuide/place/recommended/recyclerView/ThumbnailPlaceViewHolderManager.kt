/*
 * Creates place rows for a recycler list with a single view type, each row sized to three quarters
 * of the screen width.
 */
package pl.dormeren.amistad.appGuide.place.recommended.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.place.list.recyclerView.PlaceViewHolder
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.dormeren.guideCommon.place.Place

class ThumbnailPlaceViewHolderManager : ViewHolderManager<Place>() {

    override fun getType(item: Place, position: Int) = 0

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Place> {
        val view = layoutInflater.inflate(R.layout.row_place, parent, false)
        // Integer arithmetic that multiplies before dividing: a 1080-pixel-wide display gives 1080
        // * 3 / 4 = 810 pixels.
        view.layoutParams.width = parent.resources.displayMetrics.widthPixels * 3 / 4
        return PlaceViewHolder(view)
    }
}
