package pl.norririo.dormeren.questCommon.quest

/** A quest's id; 0 stands for "no particular quest". */
data class QuestId(val rawValue: Int)
