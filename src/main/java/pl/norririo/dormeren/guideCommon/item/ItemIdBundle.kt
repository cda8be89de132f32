/*
 * Writes an ItemId into a Bundle as an Int and reads it back, giving null when the key is absent.
 */
package pl.norririo.dormeren.guideCommon.item

import android.os.Bundle

internal const val ITEM_ID_KEY = "itemId"

fun Bundle.getItemId(): ItemId? = if (containsKey(ITEM_ID_KEY)) ItemId(getInt(ITEM_ID_KEY)) else null

fun Bundle.putItemId(itemId: ItemId): Bundle = apply { putInt(ITEM_ID_KEY, itemId.rawValue) }
