/*
 * Reads a quest game id from a Bundle; a missing key gives id 0.
 */
package pl.norririo.dormeren.questCommon.questGame

import android.os.Bundle

fun Bundle.getQuestGameId(): QuestGameId = QuestGameId(getInt("questGameId", 0))
