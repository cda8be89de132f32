/*
 * Plays quiz and quest games through BaseGameManger on content synced from a stub server. It
 * checks scoring, hints, resuming, and what is saved and queued. After the sync the test restarts
 * Koin with only the quest module plus a SendQuestSharedPreferences binding. It takes the game
 * repository and the game send queue from Koin and wraps the repository in a PlayGameRepository.
 * Game 21, its tasks 211 and 212, and the hint text come from the synced content.
 */
package pl.norririo.framework.dormeren_quest_framework

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.dormeren.questCommon.QuestCommonModule
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress
import pl.norririo.dormeren.questCommon.questGame.TaskAnswer
import pl.norririo.dormeren.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.dormeren.questCommon.sendGame.SendQuestGamePreferences
import pl.norririo.dormeren.questCommon.sendGame.SendQuestPreferences
import pl.norririo.dormeren.questCommon.sendGame.SendQuestSharedPreferences
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.dormeren_database.sync.ContentSyncTask
import pl.norririo.framework.dormeren_quest_framework.converter.QuizTaskConverter
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.base.BaseGameManger
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.dormeren_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.dormeren_quest_framework.repository.QuestTaskRepository
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuizGameTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Started when the test instance is created, so each test gets its own server, which tearDown
     * stops.
     */
    private val server = StubServer.start()

    @After
    fun tearDown() {
        server.stop()
        // Stops the Koin started in the test so that it does not carry over into later tests.
        stopKoin()
    }

    @Test
    fun answersScoreTheGameWhichIsSavedAndQueuedWhenFinished() = runBlocking {
        DormerenApplication.baseUrl = server.url
        assertTrue(ContentSyncTask(app).synchronize())
        // startKoin fails if Koin is already running, so any running instance is stopped first.
        stopKoin()
        startKoin {
            androidContext(app)
            modules(QuestCommonModule(), module { single<SendQuestPreferences> { SendQuestSharedPreferences(androidContext()) } })
        }
        val games = GlobalContext.get().get<QuestGameRepository>()
        val queue = GlobalContext.get().get<SendQuestGamePreferences>()
        val playGameRepository = PlayGameRepository(games, QuestTaskRepository(QuizTaskConverter()))

        // Quiz 21: task 211 answered wrong, once only; the game goes on where it stopped.
        val quiz = BaseGameManger(playGameRepository.loadGame(QuestGameId(21))!!, playGameRepository)
        // The first task starts as NORMAL and a wrong answer gives FAIL. A second answer on the
        // same task also gives FAIL, and the saved progress below keeps only the first answer.
        assertEquals(listOf(TaskResult.NORMAL, TaskResult.FAIL, TaskResult.FAIL), listOf(quiz.taskResult, quiz.answer(1), quiz.answer(0)))
        quiz.next()
        // A new manager built from the saved game starts at task 212, which shows that next()
        // saved the progress.
        val resumed = BaseGameManger(playGameRepository.loadGame(QuestGameId(21))!!, playGameRepository)
        assertEquals(212, resumed.currentTask!!.id)
        resumed.useHint()
        assertEquals("Deeper than a house", resumed.shownHint)
        assertEquals(TaskResult.SUCCESS, resumed.answer(1))
        // Answering the last task does not queue the game yet; the next() call after it finishes
        // the game.
        assertEquals(emptyList<QuestGameId>(), queue.loadQuestGamesToSend())
        resumed.next()
        // The score is 1 of a maximum of 2, since only task 212 was answered right.
        assertEquals(listOf(true, 1, 2), listOf(resumed.isFinished, resumed.score, resumed.maxScore))
        val saved = games.findGame(QuestGameId(21))!!
        val progress = saved.gameProgress as QuestGameProgress.Finished
        assertEquals(listOf(TaskAnswer(211, 1, false), TaskAnswer(212, 1, true)), progress.answers)
        // The single useHint call shows up as helpUsedCount 1.
        assertEquals(listOf(1, 1, 2, 1), listOf(progress.helpUsedCount, saved.userScore, saved.maxScore, saved.solvedTasksCount))
        assertEquals(listOf(QuestGameId(21)), queue.loadQuestGamesToSend())

        // A skipped task is saved without an answer.
        val questGame = BaseGameManger(playGameRepository.loadGame(QuestGameId(11))!!, playGameRepository)
        // Moving past task 111 with no answer saves a null, wrong answer and leaves game 11
        // Started.
        questGame.next()
        assertEquals(TaskAnswer(111, null, false), (games.findGame(QuestGameId(11))!!.gameProgress as QuestGameProgress.Started).answers.single())
    }
}
