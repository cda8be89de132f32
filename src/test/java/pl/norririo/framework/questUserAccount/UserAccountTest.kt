/*
 * Runs the quest account flow against a local stub server under Robolectric. setUp points
 * DormerenApplication.baseUrl at the server, checks that the content sync succeeds, and restarts
 * Koin with the app's modules plus one module that binds this test's queue store; it then signs up
 * and signs in a new user. The upload test saves finished games and runs the quest and quiz send
 * tasks twice, first with an unknown token and then with the real one. It then checks the ids
 * reported in ERROR states, what stays queued, the executor's final state and the ranking the
 * server returns. The sign-in test drives a BaseSignInViewModel subclass and waits on a latch for
 * its outcome.
 */
package pl.norririo.framework.questUserAccount

import android.app.Application
import android.os.Bundle
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import pl.dormeren.amistad.cieszynskaKraina.App
import pl.dormeren.amistad.cieszynskaKraina.service.AppServiceExecutor
import pl.dormeren.amistad.cieszynskaKraina.service.ServiceModule
import pl.norririo.dormeren.appQuest.moduleConfiguration.QuestComponent
import pl.norririo.dormeren.questCommon.QuestCommonModule
import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress
import pl.norririo.dormeren.questCommon.questGame.TaskAnswer
import pl.norririo.dormeren.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.dormeren.questCommon.sendGame.SendQuestPreferences
import pl.norririo.dormeren.questCommon.sendGame.SendQuestSharedPreferences
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_dormeren_framework.configuration.CoreDormerenModule
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.dormeren_database.sync.ContentSyncTask
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.UserRankingQuestResponse
import pl.norririo.framework.questUserAccount.sendGame.SendQuestTaskConstants
import pl.norririo.framework.questUserAccount.sendGame.SendQuestsTask
import pl.norririo.framework.questUserAccount.sendGame.SendQuizzesTask
import pl.norririo.framework.questUserAccount.signIn.BaseSignInViewModel
import pl.norririo.framework.questUserAccount.signIn.model.SignInResponse
import pl.norririo.library.userAccountLibrary.UserAccount
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserAccountTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Created with each test instance. JUnit 4 builds a new instance for each test method, so
     * every test gets its own server, which tearDown stops.
     */
    private val server = StubServer.start()
    /**
     * Handed to Koin in setUp as the SendQuestPreferences, so the send tasks and the queue checks
     * below work on this one object.
     */
    private val queues = SendQuestSharedPreferences(app)
    /**
     * These are getters, not stored values. setUp stops and restarts Koin, so each read resolves
     * from the Koin current at that moment rather than one captured at construction.
     */
    private val koin get() = GlobalContext.get()
    private val networking get() = koin.get<UserAccountNetworking>()
    private val userAccount get() = koin.get<UserAccount<QuestUserData>>()

    @Before
    fun setUp() = runBlocking {
        // Set before the sync and before Koin starts, so later requests go to the stub server.
        DormerenApplication.baseUrl = server.url
        assertTrue(ContentSyncTask(app).synchronize())
        // Clears any global Koin left running, since startKoin fails when one is already started.
        stopKoin()
        startKoin {
            androidContext(app)
            modules(QuestCommonModule(), QuestUserAccountModule(), module { single<SendQuestPreferences> { queues } }, ServiceModule(), CoreDormerenModule())
        }
        App.components = listOf(QuestComponent)
        // The cast fails setup with ClassCastException if sign-up does not succeed; the returned
        // user and token become the session.
        val signUp = networking.signUp("tester", "secret1", "secret1", "tester@example.pl") as SignInResponse.Success
        userAccount.signIn(signUp.signIn.user, signUp.signIn.token)
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    // Runs the task, whose uploads end before it returns; gives the reported ids.
    private fun run(task: BackgroundTask, key: String): List<Any?> {
        // Vector's synchronized adds keep the list whole if the callback fires on another thread.
        val ids = java.util.Vector<Any?>()
        // Only ERROR states are kept, and each adds its value under key, or null when the state
        // has none; one failed quest upload gives [1].
        runBlocking { task.execute { if (it is TaskServiceState.ERROR) ids += it.customAttributes[key] } }
        return ids.toList()
    }

    @Test
    fun uploadsDropSentGamesFromTheQueueAndKeepFailedOnes() = runBlocking {
        val games = koin.get<QuestGameRepository>()
        fun finished(vararg answers: Pair<Int, Int>) = QuestGameProgress.Finished(100.seconds, 160.seconds, 0, answers.map { TaskAnswer(it.first, it.second, true) })
        // Games 11 and 12 end up queued as one quest, QuestId(1), and 21 by its game id, as the
        // checks after the failed run show.
        games.saveProgress(QuestGameId(11), finished(111 to 1, 112 to 0))
        games.saveProgress(QuestGameId(12), finished(121 to 2))
        games.saveProgress(QuestGameId(21), finished(211 to 0))
        // Kept so the valid session can be restored after the stale-token round.
        val token = userAccount.userSession.token

        // An unknown token: each failure names its id, and both stay queued.
        userAccount.signIn(QuestUserData("tester", ""), "stale")
        assertEquals(listOf<Any>(1), run(SendQuestsTask(Bundle()), SendQuestsTask.questIdToSynchronize))
        assertEquals(listOf<Any>(21), run(SendQuizzesTask(Bundle()), SendQuizzesTask.quizIdToSynchronize))
        assertEquals(listOf(QuestId(1)), queues.loadQuestsToSend())
        assertEquals(listOf(QuestGameId(21)), queues.loadQuestGamesToSend())
        // Through the app's executor the run ends in the failure's error, and the next run starts afresh.
        val executor = AppServiceExecutor()
        executor.runTasks(SendQuestTaskConstants.SEND_QUESTS_TASK)
        // The executor keeps the last state for each task key; here the ERROR carries quest id 1
        // under the same attribute key that run() reads.
        assertEquals(1, (executor.states.value[SendQuestTaskConstants.SEND_QUESTS_TASK] as TaskServiceState.ERROR).customAttributes[SendQuestsTask.questIdToSynchronize])

        // Same user with the real token, so the items still queued from the failed round are sent
        // now.
        userAccount.signIn(QuestUserData("tester", ""), token)
        assertEquals(emptyList<Any>(), run(SendQuestsTask(Bundle()), SendQuestsTask.questIdToSynchronize))
        assertEquals(emptyList<Any>(), run(SendQuizzesTask(Bundle()), SendQuizzesTask.quizIdToSynchronize))
        assertEquals(emptyList<QuestId>(), queues.loadQuestsToSend())
        assertEquals(emptyList<QuestGameId>(), queues.loadQuestGamesToSend())
        executor.runTasks(SendQuestTaskConstants.SEND_QUESTS_TASK)
        assertEquals(TaskServiceState.FINISHED, executor.states.value[SendQuestTaskConstants.SEND_QUESTS_TASK])
        // The cast to Success fails the test if the ranking request does not succeed; the expected
        // numbers come from the uploads just made.
        val ranking = (networking.getUserRankingForQuests() as UserRankingQuestResponse.Success).userQuestRanking
        assertEquals(listOf(1, 6, 3, 1, 120), listOf(ranking.finishedGames, ranking.totalScore, ranking.solvedTasks, ranking.filledPassword, ranking.totalGameTime.inWholeSeconds.toInt()))
    }

    @Test
    fun signInWithAWrongPasswordListsTheServersErrors() {
        // Counted down by the success, failure and server-error callbacks alike, so await returns
        // true on any outcome and false only after 10 s with none.
        val done = CountDownLatch(1)
        val failures = mutableListOf<List<String>>()
        val viewModel = object : BaseSignInViewModel(networking, userAccount, koin.get()) {
            override fun onSignInStarted() = Unit
            override fun onSignInSuccessful() = done.countDown()
            override fun onSignInFailure(message: String?, errors: List<String>) { failures += errors; done.countDown() }
            override fun onSignInServerError(requestFailure: Throwable) = done.countDown()
        }
        // Drops setUp's session first, so the last check shows that the failed sign-in leaves the
        // token empty.
        userAccount.signOut()
        viewModel.signIn("tester", "wrong password")
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // Exactly one failure callback, carrying the server's single message.
        assertEquals(listOf(listOf("Wrong login or password")), failures)
        assertEquals("", userAccount.userSession.token)
    }
}
