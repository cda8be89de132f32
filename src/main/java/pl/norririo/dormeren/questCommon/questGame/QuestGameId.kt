/*
 * Wraps the integer quest game id in its own type, apart from QuestId.
 */
package pl.norririo.dormeren.questCommon.questGame

data class QuestGameId(val rawValue: Int)
