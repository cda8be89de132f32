package pl.norririo.dormeren.coretreespotbridge.extensions

import android.os.Bundle
import pl.norririo.dormeren.coretreespotbridge.category.CategoryType

const val CATEGORY_TYPE_KEY = "categoryType"

/** The category screen opens without arguments from the menus, so a missing type means places. */
fun Bundle.getCategoryType(): CategoryType =
    getString(CATEGORY_TYPE_KEY)?.let { CategoryType.valueOf(it) } ?: CategoryType.PLACE
