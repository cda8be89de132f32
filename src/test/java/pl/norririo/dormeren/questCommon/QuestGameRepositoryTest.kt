/*
 * Inserts two quests straight into the database: a QUEST with games 11 and 12, and a QUIZ with
 * game 21. It then saves finished progress game by game to check scores, quest completion and the
 * two send queues. A single SendQuestSharedPreferences object is passed as both queue arguments of
 * the game repository. The quest repository is built on that same game repository.
 */
package pl.norririo.dormeren.questCommon

import android.app.Application
import org.robolectric.RuntimeEnvironment
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.quest.QuestProgress
import pl.norririo.dormeren.questCommon.quest.repository.SqlQuestRepository
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress
import pl.norririo.dormeren.questCommon.questGame.TaskAnswer
import pl.norririo.dormeren.questCommon.questGame.repository.SqlQuestGameRepository
import pl.norririo.dormeren.questCommon.sendGame.SendQuestSharedPreferences
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestGameRepositoryTest {

    private val context = RuntimeEnvironment.getApplication()
    private val queues = SendQuestSharedPreferences(context)
    private val games = SqlQuestGameRepository(context, queues, queues)
    private val quests = SqlQuestRepository(context, games)

    /**
     * Builds finished progress from start and end seconds. It holds a right answer for each given
     * task id plus an unanswered wrong answer for task 999, which has no quest_task row.
     */
    private fun finished(start: Int, end: Int, vararg right: Int) = QuestGameProgress.Finished(
        start.seconds, end.seconds, 0, right.map { TaskAnswer(it, 0, true) } + TaskAnswer(999, null, false)
    )

    @Test
    fun `finishing games scores them, finishes the quest with its password and queues quest and quiz`() = runBlocking {
        DormerenDatabaseManager.getDatabase(context).apply {
            execSQL("INSERT INTO quest VALUES (1, 'QUEST', 'Old town', '', NULL, NULL, NULL, 0, 0, 'CASTLE', 0)")
            execSQL("INSERT INTO quest VALUES (2, 'QUIZ', 'Quiz', '', NULL, NULL, NULL, 0, 0, NULL, 1)")
            execSQL("INSERT INTO quest_game VALUES (11, 1, 'A', 0), (12, 1, 'B', 1), (21, 2, 'Q', 0)")
            // Points per task: 111 has 3, 112 has 2 and 121 has 5.
            execSQL("INSERT INTO quest_task VALUES (111, 11, '?', '[]', 0, 3, NULL, NULL, 0), (112, 11, '?', '[]', 0, 2, NULL, NULL, 1), (121, 12, '?', '[]', 0, 5, NULL, NULL, 0)")
        }

        games.saveProgress(QuestGameId(11), finished(100, 160, 111))
        val first = games.findGame(QuestGameId(11))!!
        // Answering 111 right scores 3 of a possible 3 + 2 = 5 with one task solved; the extra 999
        // answer adds nothing.
        assertEquals(listOf(3, 5, 1), listOf(first.userScore, first.maxScore, first.solvedTasksCount))
        // Game 12 is still unfinished, so the quest is only Started and nothing is queued.
        assertEquals(QuestProgress.Started, quests.findQuestDetail(QuestId(1))!!.progress)
        assertEquals(emptyList<QuestId>(), queues.loadQuestsToSend())

        games.saveProgress(QuestGameId(12), finished(200, 230))
        // Both games are now finished. The quest spans the first start (100 s) to the last end
        // (230 s) and carries the CASTLE password. Its 90 s is the sum of the game times, 60 s
        // plus 30 s, not the 130 s span.
        assertEquals(QuestProgress.Finished(100.seconds, 230.seconds, "CASTLE", 90.seconds), quests.findQuestDetail(QuestId(1))!!.progress)
        assertEquals(listOf(QuestId(1)), queues.loadQuestsToSend())
        // Games belonging to the QUEST are not queued one by one.
        assertEquals(emptyList<QuestGameId>(), queues.loadQuestGamesToSend())

        games.saveProgress(QuestGameId(21), finished(300, 310))
        // The quiz's game goes to the game queue, and the quest queue stays as it was.
        assertEquals(listOf(QuestGameId(21)), queues.loadQuestGamesToSend())
        assertEquals(listOf(QuestId(1)), queues.loadQuestsToSend())
    }
}
