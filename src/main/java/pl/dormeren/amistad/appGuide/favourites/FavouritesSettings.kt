/*
 * Defines the three favourite categories, each with a string resource for its title and a matching
 * empty-list message. The types list fixes the order in which they are offered: place, event,
 * trip.
 */
package pl.dormeren.amistad.appGuide.favourites

import android.content.Context
import androidx.annotation.StringRes
import pl.dormeren.amistad.appGuide.R

object FavouritesSettings {

    enum class FavouriteType(@StringRes val titleRes: Int) {
        PLACE(R.string.places),
        EVENT(R.string.events),
        TRIP(R.string.routes);

        fun getTitle(context: Context): String {
            return context.getString(titleRes)
        }

        fun getEmptyMessage(context: Context): String {
            // The when is exhaustive, so a new FavouriteType will not compile until it gets its
            // own empty message here.
            return when (this) {
                PLACE -> context.getString(R.string.msg_planer_info_places)
                EVENT -> context.getString(R.string.msg_planer_info_events)
                TRIP -> context.getString(R.string.msg_planer_info_trips)
            }
        }
    }

    /**
     * Built by hand rather than from values(), so a new FavouriteType must also be added here to
     * be included.
     */
    val types = listOf(FavouriteType.PLACE, FavouriteType.EVENT, FavouriteType.TRIP)
}
