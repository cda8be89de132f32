package pl.norririo.dormeren.questCommon.questGame

import android.os.Bundle

/** The game id in the extras, or QuestGameId(0) when there is none. */
fun Bundle.getQuestGameId(): QuestGameId = QuestGameId(getInt("questGameId", 0))
