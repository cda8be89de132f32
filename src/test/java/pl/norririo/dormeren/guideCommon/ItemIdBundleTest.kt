/*
 * Checks that an item id written with putItemId is read back equal through both getItemId() and
 * the itemId property. It also checks that both give null on an empty bundle, and that putItemId
 * returns the same bundle so calls can be chained.
 */
package pl.norririo.dormeren.guideCommon

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.item.getItemId
import pl.norririo.dormeren.guideCommon.item.itemId
import pl.norririo.dormeren.guideCommon.item.putItemId

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ItemIdBundleTest {

    @Test
    fun putThenReadInBothFormsAndAbsentIsNull() {
        val bundle = Bundle()
        assertNull(bundle.getItemId())
        assertNull(bundle.itemId)
        assertSame(bundle, bundle.putItemId(ItemId(42)))
        assertEquals(ItemId(42), bundle.getItemId())
        assertEquals(ItemId(42), bundle.itemId)
    }
}
