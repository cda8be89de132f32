package pl.norririo.dormeren.guideCommon.modifier

import java.io.Serializable
import java.util.Date

/** A filter on item lists; a list of modifiers keeps the items that pass all of them. */
sealed class ItemModifier : Serializable {

    /** Items in any of [categories]; an empty list filters nothing. */
    data class Category(
        val categories: List<pl.norririo.dormeren.guideCommon.category.Category.Child>
    ) : ItemModifier()

    object Favourites : ItemModifier() {
        private fun readResolve(): Any = Favourites
    }

    sealed class StartDate : ItemModifier() {
        /** Events starting within [from]..[to], both included. */
        data class FromTo(val from: Date, val to: Date) : StartDate()
    }
}
