/*
 * Fragment that shows a list of photos in a ViewPager that can advance on its own. The pager
 * exists between onCreateView and onDestroyView. Auto-scroll is posted on it in onResume and
 * removed in onPause, and load swaps the photos and redraws the pages.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import pl.norririo.library.photo_utils_library.Photo

class PhotoPagerFragment : Fragment() {

    /**
     * Set by PagerBuilder. An interval of zero or less turns auto-scroll off.
     */
    internal var placeholder = 0
    internal var scrollIntervalMillis = 0L
    private var photos: List<Photo> = emptyList()
    private var onItemClick: () -> Unit = {}
    private var pager: ViewPager? = null

    private val scrollNext = object : Runnable {
        override fun run() {
            // Stops the loop once the view is destroyed.
            val pager = pager ?: return
            // Wraps to the first page: with 3 photos, page 2 moves to (2 + 1) % 3 = 0. With one
            // photo or none, the page stays but the loop is still rescheduled.
            if (photos.size > 1) pager.setCurrentItem((pager.currentItem + 1) % photos.size, true)
            // Reposts itself, so scrolling repeats until onPause removes it.
            pager.postDelayed(this, scrollIntervalMillis)
        }
    }

    fun load(photos: List<Photo>) {
        this.photos = photos
        // Before the view exists, this only stores the photos, which the adapter reads once it is
        // created.
        pager?.adapter?.notifyDataSetChanged()
    }

    fun setOnItemClick(listener: () -> Unit) {
        onItemClick = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager(inflater.context).also {
            it.adapter = PhotoAdapter()
            pager = it
        }

    override fun onResume() {
        super.onResume()
        if (scrollIntervalMillis > 0) pager?.postDelayed(scrollNext, scrollIntervalMillis)
    }

    override fun onPause() {
        super.onPause()
        pager?.removeCallbacks(scrollNext)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pager = null
    }

    private inner class PhotoAdapter : PagerAdapter() {

        override fun getCount() = photos.size

        /**
         * Each page's key object is its own ImageView, returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener { onItemClick() }
            }
            container.addView(image)
            // Each page gets a fresh request that carries the fragment's placeholder.
            photos[position].load(image).apply { placeholder = this@PhotoPagerFragment.placeholder }.loadInto(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)

        // Photos may change after load(): pages are rebuilt rather than kept.
        override fun getItemPosition(item: Any) = POSITION_NONE
    }
}
