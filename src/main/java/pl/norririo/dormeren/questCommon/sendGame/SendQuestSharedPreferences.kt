/*
 * Stores both send queues, quest ids and quest game ids, as string sets in one shared-preferences
 * file under separate keys. Every add or remove goes through change, which reads the current set,
 * applies the edit and writes the result back. Because the data is a set, adding an id twice keeps
 * one copy, and removing an absent id does nothing.
 */
package pl.norririo.dormeren.questCommon.sendGame

import android.content.Context
import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.questGame.QuestGameId

class SendQuestSharedPreferences(context: Context) : SendQuestPreferences, SendQuestGamePreferences {

    private val preferences = context.getSharedPreferences("send_quest", Context.MODE_PRIVATE)

    override fun loadQuestsToSend() = load(QUESTS).map { QuestId(it) }
    override fun addQuest(questId: QuestId) = change(QUESTS) { it + questId.rawValue }
    override fun removeQuest(questId: QuestId) = change(QUESTS) { it - questId.rawValue }

    override fun loadQuestGamesToSend() = load(GAMES).map { QuestGameId(it) }
    override fun addQuestGame(questGameId: QuestGameId) = change(GAMES) { it + questGameId.rawValue }
    override fun removeQuestGame(questGameId: QuestGameId) = change(GAMES) { it - questGameId.rawValue }

    /**
     * Ids are stored as text and come back sorted in ascending order, not in the order they were
     * added; a missing key gives an empty list.
     */
    private fun load(key: String): List<Int> =
        preferences.getStringSet(key, emptySet())!!.map { it.toInt() }.sorted()

    // Uploads remove ids from several coroutines at once, and every instance shares the one
    // preferences object: locking it keeps each read-change-write whole.
    private fun change(key: String, edit: (Set<Int>) -> Set<Int>) = synchronized(preferences) {
        // A new set is built and written, because the set returned by getStringSet must not be
        // changed in place.
        val ids = edit(load(key).toSet())
        // apply updates the in-memory values at once and writes to disk later, so the next load
        // already sees the change.
        preferences.edit().putStringSet(key, ids.map { it.toString() }.toSet()).apply()
    }

    private companion object {
        const val QUESTS = "questsToSend"
        const val GAMES = "questGamesToSend"
    }
}
