/*
 * Builds info rows for an item detail and routes their clicks to listeners set by the caller.
 * Email, Phone and Www each wrap a value and start the matching system intent. getDetailedItems
 * makes one row per contact field present. getPlacementableItems makes a show-on-map row, plus a
 * navigate row when the user's location is known. Listeners are read at click time, so a click
 * with none set does nothing.
 */
package pl.dormeren.amistad.appGuideUi.info

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import androidx.fragment.app.FragmentManager
import pl.dormeren.amistad.appGuideUi.R
import pl.norririo.dormeren.guideCommon.item.ItemDetail
import pl.norririo.library.info_pager_library.InfoItem
import pl.norririo.library.latLngAlt.LatLngAlt

class ItemDetailInfo(private val context: Context) {

    class Email(val address: String) {
        fun writeTo(context: Context) = context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
    }

    class Phone(val number: String) {
        /**
         * ACTION_DIAL opens the dialer with the number filled in, without placing the call.
         */
        fun openDialer(context: Context, fragmentManager: FragmentManager) =
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }

    class Www(val address: String) {
        fun openInBrowser(context: Context) = context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(if (address.contains("://")) address else "http://$address"))
        )
    }

    private var emailListener: ((Email) -> Unit)? = null
    private var phoneListener: ((Phone) -> Unit)? = null
    private var wwwListener: ((Www) -> Unit)? = null
    private var mapListener: (() -> Unit)? = null
    private var navigateListener: ((LatLngAlt, LatLngAlt) -> Unit)? = null

    fun setOnEmailInfoClick(listener: (Email) -> Unit) { emailListener = listener }
    fun setOnPhoneInfoClick(listener: (Phone) -> Unit) { phoneListener = listener }
    fun setOnWwwInfoClick(listener: (Www) -> Unit) { wwwListener = listener }
    fun setOnMapInfoClick(listener: () -> Unit) { mapListener = listener }
    fun setOnNavigateInfoClick(listener: (userPosition: LatLngAlt, destination: LatLngAlt) -> Unit) { navigateListener = listener }

    /**
     * Rows keep the order email, phone, www, and listOfNotNull drops absent fields, so an item
     * with only a phone gives one row.
     */
    fun getDetailedItems(detail: ItemDetail): List<InfoItem> = listOfNotNull(
        detail.email?.let { InfoItem(R.drawable.ic_info, it) { emailListener?.invoke(Email(it)) } },
        detail.phone?.let { InfoItem(R.drawable.ic_info, it) { phoneListener?.invoke(Phone(it)) } },
        detail.www?.let { InfoItem(R.drawable.ic_info, it) { wwwListener?.invoke(Www(it)) } }
    )

    fun getPlacementableItems(placeDetail: ItemDetail, userLocation: Location?): List<InfoItem> {
        // Without a position no location rows are returned, not even show-on-map.
        val destination = placeDetail.position ?: return emptyList()
        // The start point keeps the user location's altitude as well as latitude and longitude.
        val navigate = userLocation?.let { LatLngAlt(it.latitude, it.longitude, it.altitude) }?.let { start ->
            InfoItem(R.drawable.ic_arrow, context.getString(R.string.g1_navigate_here)) { navigateListener?.invoke(start, destination) }
        }
        return listOfNotNull(InfoItem(R.drawable.ic_map, context.getString(R.string.g1_show_on_map)) { mapListener?.invoke() }, navigate)
    }
}
