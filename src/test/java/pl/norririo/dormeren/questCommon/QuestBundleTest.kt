/*
 * Checks that both the extension bundle.putQuestId(id) and the plain function putQuestId(bundle,
 * id) store an id that getQuestId reads back. Both must return the bundle they were given. It also
 * fixes that an empty bundle reads as QuestId(0) and QuestGameId(0), not null.
 */
package pl.norririo.dormeren.questCommon

import android.app.Application
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.quest.getQuestId
import pl.norririo.dormeren.questCommon.quest.putQuestId
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.getQuestGameId

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestBundleTest {

    @Test
    fun `both put forms write the id that getQuestId reads, and a missing id reads as zero`() {
        val extension = Bundle()
        assertSame(extension, extension.putQuestId(QuestId(7)))
        assertEquals(QuestId(7), extension.getQuestId())

        val plain = Bundle()
        assertSame(plain, putQuestId(plain, QuestId(9)))
        assertEquals(QuestId(9), plain.getQuestId())

        assertEquals(QuestId(0), Bundle().getQuestId())
        assertEquals(QuestGameId(0), Bundle().getQuestGameId())
    }
}
