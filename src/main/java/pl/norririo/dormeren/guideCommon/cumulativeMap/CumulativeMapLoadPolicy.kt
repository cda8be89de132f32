/*
 * States which item kinds the cumulative map loads, places, trips or events, each with a list of
 * item modifiers; the secondary constructors wrap a single modifier into a list, and Serializable
 * lets a policy be stored in a Bundle.
 */
package pl.norririo.dormeren.guideCommon.cumulativeMap

import java.io.Serializable
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier

sealed class CumulativeMapLoadPolicy(val modifiers: List<ItemModifier>) : Serializable {

    class Places(modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy(modifiers) {
        constructor(modifier: ItemModifier) : this(listOf(modifier))
    }

    class Trip(modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy(modifiers) {
        constructor(modifier: ItemModifier) : this(listOf(modifier))
    }

    class Events(modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy(modifiers) {
        constructor(modifier: ItemModifier) : this(listOf(modifier))
    }
}
