package pl.norririo.library.photo_utils_library

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import java.io.File
import java.net.URL

/**
 * An image source. Data classes, so lists of photos compare by value.
 */
sealed class Photo {

    data class Resource(@DrawableRes val resId: Int) : Photo() {
        override fun isValid() = resId != 0
    }

    /** Loaded from the bytes served at [url]. */
    data class Online(val url: String) : Photo() {
        override fun isValid() = url.isNotBlank()
        override fun decode(): Bitmap? = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
    }

    /** A photo already saved on the device. */
    data class Downloaded(val file: File) : Photo() {
        override fun isValid() = file.isFile
        override fun decode(): Bitmap? = BitmapFactory.decodeFile(file.path)
    }

    abstract fun isValid(): Boolean

    /** Blocking: called off the main thread. Resources are set directly and never decoded here. */
    internal open fun decode(): Bitmap? = null

    /** The request lives as long as the view's lifecycle owner (its fragment view), else its context's. */
    fun load(view: View): PhotoRequest =
        PhotoRequest(this, ViewTreeLifecycleOwner.get(view) ?: view.context as? LifecycleOwner)

    /** The request lives as long as the context when it is a lifecycle owner (an activity). */
    fun load(context: Context): PhotoRequest = PhotoRequest(this, context as? LifecycleOwner)
}
