package pl.norririo.dormeren.questCommon.questGame

/** A quest game's id; 0 stands for "no particular game". */
data class QuestGameId(val rawValue: Int)
