/*
 * Reads a CategoryType stored by its constant name in a Bundle under CATEGORY_TYPE_KEY.
 */
package pl.norririo.dormeren.coretreespotbridge.extensions

import android.os.Bundle
import pl.norririo.dormeren.coretreespotbridge.category.CategoryType

const val CATEGORY_TYPE_KEY = "categoryType"

/**
 * A missing key gives PLACE; a name that matches no constant makes valueOf throw
 * IllegalArgumentException.
 */
fun Bundle.getCategoryType(): CategoryType =
    getString(CATEGORY_TYPE_KEY)?.let { CategoryType.valueOf(it) } ?: CategoryType.PLACE
