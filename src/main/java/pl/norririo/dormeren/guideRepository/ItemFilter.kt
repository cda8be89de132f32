/*
 * Turns item modifiers and a name query into a parameterized SQL WHERE fragment for a given table
 * alias. Each placeholder's value is appended to args in the same order as the clauses, so where
 * and args must be used together.
 */
package pl.norririo.dormeren.guideRepository

import pl.norririo.dormeren.guideCommon.modifier.ItemModifier

internal class ItemFilter(alias: String, modifiers: List<ItemModifier>, query: String, dated: Boolean = false) {

    private val clauses = mutableListOf<String>()
    val args = mutableListOf<String>()

    init {
        modifiers.forEach { modifier ->
            when (modifier) {
                is ItemModifier.Category -> if (modifier.categories.isNotEmpty()) {
                    clauses += "$alias.category_id IN (${modifier.categories.joinToString { "?" }})"
                    args += modifier.categories.map { it.id.toString() }
                }
                is ItemModifier.Items -> {
                    clauses += "$alias.id IN (${modifier.ids.joinToString { "?" }})"
                    args += modifier.ids.map { it.rawValue.toString() }
                }
                // Matches ids stored in the favourite table, which SqlFavouritesRepository writes.
                ItemModifier.Favourites -> clauses += "$alias.id IN (SELECT item_id FROM favourite)"
                is ItemModifier.StartDate.FromTo -> if (dated) {
                    clauses += "$alias.start_date BETWEEN ? AND ?"
                    args += listOf(modifier.from.time.toString(), modifier.to.time.toString())
                }
            }
        }
        if (query.isNotEmpty()) {
            clauses += "$alias.name LIKE ? ESCAPE '\\'"
            // Escapes backslash first, then % and _, so the query a_b becomes %a\_b% and its
            // underscore matches literally.
            args += "%" + query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"
        }
    }

    /**
     * Empty without clauses; otherwise it starts with a space, so it can be appended straight
     * after a table name or alias.
     */
    val where: String get() = if (clauses.isEmpty()) "" else " WHERE " + clauses.joinToString(" AND ")
}
