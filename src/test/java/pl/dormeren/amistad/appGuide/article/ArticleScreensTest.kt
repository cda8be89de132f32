/*
 * Robolectric tests of article screens: the detail for a known and an unknown id, and the article
 * list opening a detail.
 */
package pl.dormeren.amistad.appGuide.article

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.dormeren.amistad.appGuide.GuideScreenTest
import pl.dormeren.amistad.appGuide.R
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.item.putItemId

@RunWith(RobolectricTestRunner::class)
class ArticleScreensTest : GuideScreenTest() {

    @Test
    fun articleDetailShowsNameDescriptionAndPhotosOrHidesProgressWhenMissing() {
        val host = open(R.id.feature_article_detail, Bundle().putItemId(ItemId(400)))
        val name = host.findViewById<TextView>(R.id.item_detail_name)
        settle { name.text.isNotEmpty() }
        assertEquals("History of the town", name.text)
        // Compared after trim, so surrounding whitespace doesn't matter.
        assertEquals("Founded by the river.", host.findViewById<TextView>(R.id.article_description).text.toString().trim())
        assertEquals(View.GONE, host.findViewById<ProgressBar>(R.id.article_detail_progress).visibility)
        // The photo pager lives in a fragment held by the current screen's child fragment manager.
        val screen = host.host.childFragmentManager.primaryNavigationFragment!!
        assertNotNull(screen.childFragmentManager.findFragmentById(R.id.article_photo_pager_container))

        // Id 999 has no article in the content; the screen still hides its progress bar and leaves
        // the name empty.
        val missing = open(R.id.feature_article_detail, Bundle().putItemId(ItemId(999)))
        settle { missing.findViewById<ProgressBar>(R.id.article_detail_progress).visibility == View.GONE }
        assertEquals(View.GONE, missing.findViewById<ProgressBar>(R.id.article_detail_progress).visibility)
        assertEquals("", missing.findViewById<TextView>(R.id.item_detail_name).text.toString())
    }

    @Test
    fun articleListOpensTheArticle() {
        val host = open(R.id.feature_articles)
        // The list is the first child of the current screen's root view.
        val list = (host.host.childFragmentManager.primaryNavigationFragment!!.requireView() as ViewGroup).getChildAt(0) as ViewGroup
        settle { list.childCount == 2 }
        // texts() collects both row titles in display order.
        assertEquals(listOf("History of the town", "Local food"), list.texts())

        list.row("Local food").performClick()
        // Nullable lookups, since the detail views do not exist until navigation has happened.
        settle { host.findViewById<TextView>(R.id.item_detail_name)?.text?.isNotEmpty() == true }
        assertEquals(R.id.articleDetailFragment, host.host.navController.currentDestination!!.id)
        assertEquals("Local food", host.findViewById<TextView>(R.id.item_detail_name).text)
    }
}
