/*
 * Wraps the integer quest id in its own type, apart from QuestGameId.
 */
package pl.norririo.dormeren.questCommon.quest

data class QuestId(val rawValue: Int)
