/*
 * Defines the serializable filters that narrow item lists: by category, by explicit ids, by
 * favourites, or by a start-date range.
 */
package pl.norririo.dormeren.guideCommon.modifier

import java.io.Serializable
import java.util.Date

sealed class ItemModifier : Serializable {

    data class Category(
        val categories: List<pl.norririo.dormeren.guideCommon.category.Category.Child>
    ) : ItemModifier()

    data class Items(val ids: List<pl.norririo.dormeren.guideCommon.item.ItemId>) : ItemModifier()

    object Favourites : ItemModifier() {
        /**
         * Returns the singleton on deserialization, so a restored Favourites still matches the
         * Favourites branch when filters are applied.
         */
        private fun readResolve(): Any = Favourites
    }

    sealed class StartDate : ItemModifier() {
        data class FromTo(val from: Date, val to: Date) : StartDate()
    }
}
