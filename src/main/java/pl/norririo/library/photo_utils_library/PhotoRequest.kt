/*
 * Loads one Photo into an ImageView. Resources are set directly; other kinds show the placeholder,
 * then decode off the main thread.
 */
package pl.norririo.library.photo_utils_library

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider

class PhotoRequest internal constructor(
    private val photo: Photo,
    private val owner: LifecycleOwner?
) {

    @DrawableRes
    internal var placeholder: Int = 0

    fun loadInto(target: ImageView) {
        // Recycled rows rebind their views: only the photo bound last may land in the view.
        target.tag = photo
        if (photo is Photo.Resource) {
            target.setImageResource(photo.resId)
            return
        }
        target.setImageResource(placeholder)
        // With no owner, the decode is not bound to any lifecycle.
        val scope = owner?.lifecycleScope ?: GlobalScope
        scope.launch(DispatcherProvider.IO) {
            // Any failure, or a null bitmap, ends the load and leaves the placeholder.
            val bitmap = runCatching { photo.decode() }.getOrNull() ?: return@launch
            withContext(Dispatchers.Main) {
                // Tags compare with equals, so a rebind to an equal photo still accepts this
                // bitmap.
                if (target.tag == photo) target.setImageBitmap(bitmap)
            }
        }
    }
}
