/*
 * Stores and reads a category id in a Bundle under one private key; a missing id reads back as -1.
 */
package pl.norririo.framework.guide.extensions

import android.os.Bundle

private const val CATEGORY_ID_KEY = "pl.norririo.framework.guide.CATEGORY_ID"

fun Bundle.putCategoryId(id: Int): Bundle = apply { putInt(CATEGORY_ID_KEY, id) }

fun Bundle.getCategoryId(): Int = getInt(CATEGORY_ID_KEY, -1)
