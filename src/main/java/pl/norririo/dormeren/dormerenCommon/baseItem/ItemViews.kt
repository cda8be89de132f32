/*
 * Fills list-row views from the item interfaces: image, name, distance, duration, and the distance
 * and bearing from the user's last cached location. Distance and duration share showText, which
 * hides the view when the value is unknown and shows and fills it otherwise.
 */
package pl.norririo.dormeren.dormerenCommon.baseItem

import android.location.Location
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlin.time.Duration
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.extensions.toStringMinute

// Each function leaves a missing view alone and sets every field it owns, so recycled rows keep nothing old.

fun loadItemImage(entity: Photographed, imageView: ImageView?, placeholder: Photo, size: ImageSize) {
    imageView ?: return
    // An invalid photo from the entity falls back to the placeholder.
    val photo = entity.getPhoto(size, placeholder).takeIf { it.isValid() } ?: placeholder
    val request = photo.load(imageView)
    // Only a resource placeholder is set on the request as its loading image.
    if (placeholder is Photo.Resource) request.placeholder = placeholder.resId
    request.loadInto(imageView)
}

fun loadItemName(entity: NamedItem, textView: TextView?) {
    textView?.text = entity.name
}

fun loadItemDistance(entity: RouteItem, textView: TextView?) =
    textView?.showText(entity.distance.inMeters > 0) { entity.distance.toStringKmMetres() }

fun loadItemDuration(entity: RouteItem, textView: TextView?) =
    textView?.showText(entity.duration > Duration.ZERO) { entity.duration.toStringMinute() }

private fun TextView.showText(known: Boolean, text: () -> String) {
    visibility = if (known) View.VISIBLE else View.GONE
    if (known) this.text = text()
}

fun LocatedItem.loadLocation(distanceText: TextView?, arrow: ImageView?): Boolean {
    // Returns false without touching the views when the item has no position or no location is
    // cached, leaving their old content to the caller.
    val target = position ?: return false
    val user = getLastCachedLocation() ?: return false
    val result = FloatArray(2)
    // result[0] receives the distance in metres and result[1] the initial bearing in degrees,
    // which becomes the arrow's rotation.
    Location.distanceBetween(user.latitude, user.longitude, target.latitude, target.longitude, result)
    distanceText?.text = Distance(result[0].toDouble()).toStringKmMetres()
    arrow?.rotation = result[1]
    return true
}
