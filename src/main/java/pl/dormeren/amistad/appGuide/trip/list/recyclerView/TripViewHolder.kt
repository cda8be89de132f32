/*
 * Binds one Trip to a recycled list row. bind fills the category icon, the length and duration
 * labels, the main image, the name and the distance, then recolors the distance text and arrow.
 * The helpers are extensions on itemView, so every findViewById is scoped to this row. A missing
 * category image view skips that step. Length and duration labels are hidden when their value is
 * zero or below.
 */
package pl.dormeren.amistad.appGuide.trip.list.recyclerView

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.textColor
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.dormeren.dormerenCommon.baseItem.loadItemName
import pl.norririo.dormeren.dormerenCommon.baseItem.loadLocation
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuideUi.item.loadItemImage

/**
 * Generic over Trip so the base holder passes each bound item to bind as a Trip.
 */
internal class TripViewHolder(
    itemView: View
) : BaseViewHolder<Trip>(itemView) {

    override fun bind(position: Int, entity: Trip) {
        with(itemView) {
            loadCategoryImage(entity)
            loadTripAttributes(entity)

            // Image and name go through shared item loaders that take the target view explicitly,
            // rather than through helpers in this class.
            loadItemImage(entity, findViewById(R.id.item_image))
            loadItemName(entity, findViewById(R.id.item_name))

            // The same color is used for both the distance text and the arrow tint below, so they
            // always match.
            val itemColor = resources.getColor(R.color.mountain_meadow)
            entity.loadLocation(
                findViewById(R.id.item_distance_text),
                findViewById(R.id.item_distance_arrow)
            )
            // Runs after loadLocation, so this color and the tint below are the last ones bind
            // sets on these views. Nullable lookups let layouts without them pass.
            findViewById<TextView?>(R.id.item_distance_text)?.let {
                it.textColor = itemColor
            }
            findViewById<ImageView?>(R.id.item_distance_arrow)?.let {
                it.imageTintList = ColorStateList.valueOf(itemColor)
            }
        }
    }

    private fun View.loadTripAttributes(entity: Trip) {
        // Both branches set visibility because rows are recycled. A row that showed "12 km" for
        // one trip must hide the label when the next trip has 0 m.
        if (entity.distance.inMeters > 0) {
            val routeLength = entity.distance.toStringKmMetres()
            findViewById<AppCompatTextView?>(R.id.trip_length)?.apply { text = routeLength; showView() }
        } else {
            findViewById<AppCompatTextView>(R.id.trip_length).hideView()
        }
        // Same show-or-hide rule as length. A trip with 0 minutes gets no duration label.
        if (entity.duration.inMinutes > 0) {
            val routeDuration = entity.duration.toStringMinute()
            findViewById<AppCompatTextView?>(R.id.trip_duration)?.apply { text = routeDuration; showView() }
        } else {
            findViewById<AppCompatTextView>(R.id.trip_duration).hideView()
        }
    }

    private fun View.loadCategoryImage(entity: Trip) {
        // Returns before asking the trip for a photo when this row layout has no category image
        // view.
        if (findViewById<ImageView?>(R.id.item_category_image) == null) {
            return
        }
        val categoryPhoto = entity.getCategoryPhoto(ImageSize.MEDIUM)
        // The same view is looked up twice, once for load and once for loadInto.
        categoryPhoto.load(findViewById<ImageView>(R.id.item_category_image)).loadInto(findViewById(R.id.item_category_image))
    }
}
