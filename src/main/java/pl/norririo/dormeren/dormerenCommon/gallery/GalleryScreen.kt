/*
 * Shows a list of photos as a full-screen, black, horizontally swiped gallery inside a dialog.
 * show builds a RecyclerView, snaps it to one page at a time and places it in a new fullscreen
 * Dialog on each call. PageAdapter builds every page in code as a full-size image with a bottom
 * caption, and PageHolder keeps references to both so binding needs no view lookups.
 */
package pl.norririo.dormeren.dormerenCommon.gallery

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class GalleryScreen(private val images: List<PhotoWithDescription>) {

    fun show(context: Context) {
        val pages = RecyclerView(context).apply {
            setBackgroundColor(Color.BLACK)
            // Horizontal and not reversed, so the first image is the leftmost page.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = PageAdapter(images)
        }
        // PagerSnapHelper makes each fling settle on a single page.
        PagerSnapHelper().attachToRecyclerView(pages)
        // Each call creates a new dialog; nothing here keeps a reference to it or dismisses it.
        Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(pages)
            show()
        }
    }

    private class PageHolder(val page: FrameLayout, val image: ImageView, val description: TextView) :
        RecyclerView.ViewHolder(page)

    private class PageAdapter(private val images: List<PhotoWithDescription>) : RecyclerView.Adapter<PageHolder>() {

        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val context = parent.context
            val image = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
            // Padding is in raw pixels, 32 px on each side.
            val description = TextView(context).apply { setTextColor(Color.WHITE); setPadding(32, 32, 32, 32) }
            val page = FrameLayout(context).apply {
                // MATCH_PARENT in both directions makes each page fill the list, so one page shows
                // at a time.
                layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                addView(image, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                addView(description, FrameLayout.LayoutParams(MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            }
            return PageHolder(page, image, description)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val item = images[position]
            item.photo.load(holder.image).loadInto(holder.image)
            // A null or empty description hides the caption, and text is still set on every bind,
            // so a recycled page shows no old caption.
            holder.description.text = item.description.orEmpty()
            holder.description.visibility = if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
