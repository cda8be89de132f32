/*
 * Checks the two send queues kept in shared preferences. Adding an id twice keeps one copy,
 * removing an id leaves the others, and removing an absent id does nothing. Quest ids and
 * quest-game ids are kept in separate lists. A second instance built from the same context sees
 * the same queues, and a removal through it shows up in the first instance.
 */
package pl.norririo.dormeren.questCommon

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.sendGame.SendQuestSharedPreferences

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SendQuestSharedPreferencesTest {

    @Test
    fun `queues keep each id once, drop only the removed one, stay apart and survive a new instance`() {
        val context = RuntimeEnvironment.getApplication()
        val preferences = SendQuestSharedPreferences(context)
        preferences.addQuest(QuestId(3))
        preferences.addQuest(QuestId(1))
        preferences.addQuest(QuestId(3))
        preferences.addQuestGame(QuestGameId(21))

        preferences.removeQuest(QuestId(3))
        // Quest 5 was never added, so this removal must leave the queue unchanged.
        preferences.removeQuest(QuestId(5))

        val reopened = SendQuestSharedPreferences(context)
        assertEquals(listOf(QuestId(1)), reopened.loadQuestsToSend())
        assertEquals(listOf(QuestGameId(21)), reopened.loadQuestGamesToSend())

        reopened.removeQuestGame(QuestGameId(21))
        assertEquals(emptyList<QuestGameId>(), preferences.loadQuestGamesToSend())
    }
}
