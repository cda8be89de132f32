/*
 * An image source of three kinds, a drawable resource, a URL or a local file, that PhotoRequest
 * loads into a view. Each kind checks its own validity. decode does blocking I/O for the URL and
 * file kinds and returns null for resources, which are set directly.
 */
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

sealed class Photo {

    data class Resource(@DrawableRes val resId: Int) : Photo() {
        override fun isValid() = resId != 0
    }

    data class Online(val url: String) : Photo() {
        override fun isValid() = url.isNotBlank()
        override fun decode(): Bitmap? = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
    }

    data class Downloaded(val file: File) : Photo() {
        override fun isValid() = file.isFile
        override fun decode(): Bitmap? = BitmapFactory.decodeFile(file.path)
    }

    abstract fun isValid(): Boolean

    internal open fun decode(): Bitmap? = null

    /**
     * Prefers the view tree's owner so the load follows the view's lifecycle; falls back to the
     * context, and is null when neither is an owner.
     */
    fun load(view: View): PhotoRequest =
        PhotoRequest(this, ViewTreeLifecycleOwner.get(view) ?: view.context as? LifecycleOwner)

    fun load(context: Context): PhotoRequest = PhotoRequest(this, context as? LifecycleOwner)
}
