/*
 * Robolectric tests of the quest screens and jobs against a stub server that each test starts,
 * points the app at and syncs from. Tests prepare state either directly, by posting sign-ups and
 * quest results to the server or saving game progress in the repository from Koin, or through the
 * UI opened with openQuestHome. The helpers at the bottom poll with waitFor, which fails the test
 * once its rounds run out, and find views by id or by exact shown text.
 */
package pl.dormeren.amistad.appQuest

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pl.dormeren.amistad.cieszynskaKraina.navigation.FeatureActivity
import pl.norririo.dormeren.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.dormeren.questCommon.quest.Quest
import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress
import pl.norririo.dormeren.questCommon.questGame.TaskAnswer
import pl.norririo.dormeren.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.dormeren.questCommon.sendGame.SendQuestGamePreferences
import pl.norririo.dormeren.questCommon.sendGame.SendQuestPreferences
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.dormeren_database.sync.ContentSyncTask
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.sendGame.SendQuestsTask
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class QuestJobsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    /**
     * Resolved from Koin on each read rather than once per test instance.
     */
    private val account get() = GlobalContext.get().get<UserAccount<QuestUserData>>()
    private val games get() = GlobalContext.get().get<QuestGameRepository>()

    @Before
    fun setUp() {
        server = StubServer.start()
        DormerenApplication.baseUrl = server.url
        runBlocking { assertTrue(ContentSyncTask(app).synchronize()) }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun `quest home shows sign-in when signed out, then level, next level and ranking when signed in`() {
        val home = openQuestHome()
        // Signed out, the two quests show but the profile and started quests stay hidden.
        waitFor { home.rows<Quest>(R.id.quests_list).map { it.name } == listOf("Old town walk", "Nature quiz") }
        assertTrue(home.view(R.id.not_logged_layout).isShown)
        assertFalse(home.view(R.id.user_profile_layout).isShown)
        assertFalse(home.view(R.id.started_quests_list).isShown)

        // The result is posted before signing in, so the ranking preview already holds one row,
        // marked as you.
        val token = signUp("ala")
        sendQuest(token, answer = 1)
        account.signIn(QuestUserData("ala", "ala@x.pl"), token)
        waitFor { home.view(R.id.user_profile_layout).isShown }
        assertFalse(home.view(R.id.not_logged_layout).isShown)
        assertTrue(home.textOf(R.id.next_level_text).contains("Explorer"))
        waitFor { (home.view(R.id.ranking_preview_list) as ViewGroup).childCount == 1 }
        assertTrue(home.hasText(app.getString(R.string.you)))
    }

    @Test
    fun `quest list narrows by search, started list shows the begun quest`() {
        // A started game 11 makes Old town walk appear among the started quests later on.
        runBlocking { games.saveProgress(QuestGameId(11), QuestGameProgress.Started(0.seconds, 0, emptyList())) }
        val home = openQuestHome()
        home.click(R.id.all_quests)
        waitFor { home.rows<Quest>(R.id.quest_list).size == 2 }
        val search = home.findViewById<BottomAppBar>(R.id.bottom_app_bar).menu.findItem(R.id.app_bar_search).actionView as SearchView
        // The query is only typed, not submitted, and the upper-case QUIZ still leaves only Nature
        // quiz.
        search.setQuery("QUIZ", false)
        waitFor { home.rows<Quest>(R.id.quest_list).map { it.name } == listOf("Nature quiz") }

        home.onBackPressed()
        idle()
        // Started quests are reached from the home screen again after back.
        home.click(R.id.all_started_quests)
        waitFor { home.rows<Quest>(R.id.quest_list).map { it.name } == listOf("Old town walk") }
    }

    @Test
    fun `a quiz played from quest detail to its end is saved and queued for upload`() {
        val home = startQuest(1, "Nature quiz")
        // Waits for the first task's answer to show; the skip button is there before any answer.
        waitFor { home.hasText("Trout") }
        val skip = app.getString(pl.norririo.framework.dormeren_quest_framework.R.string.skip)
        val next = app.getString(pl.norririo.framework.dormeren_quest_framework.R.string.next1)
        assertTrue(home.hasText(skip))
        home.clickText("Trout")
        waitFor { home.hasText(next) }
        home.clickText(next)
        waitFor { home.hasText("120 m") }
        home.clickText("120 m")
        waitFor { home.hasText(next) }
        home.clickText(next)

        // Finishing the last task queues game 21 for upload; its stored progress is Finished with
        // 1 of 2 points.
        waitFor { GlobalContext.get().get<SendQuestGamePreferences>().loadQuestGamesToSend() == listOf(QuestGameId(21)) }
        val game = runBlocking { games.findGame(QuestGameId(21))!! }
        assertTrue(game.gameProgress is QuestGameProgress.Finished)
        assertEquals(listOf(1, 2), listOf(game.userScore, game.maxScore))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `finishing a quest's last game opens its diploma with title, stored name, points and each game's answers`() {
        // Game 12 is saved as finished beforehand, so playing the quest's remaining game ends the
        // quest and opens the diploma.
        runBlocking { games.saveProgress(QuestGameId(12), finished(100, 130, TaskAnswer(121, 2, true))) }
        GlobalContext.get().get<QuestUserNamePreferences>().userName = "Ala"
        val home = startQuest(0, "Old town walk")
        // The task's photo, downloaded with the quest, is drawn (as a device does: native graphics).
        waitFor { home.shownViews().any { it is ImageView && it.id == View.NO_ID && it.drawable is BitmapDrawable } }
        val next = app.getString(pl.norririo.framework.dormeren_quest_framework.R.string.next1)
        // clickText throws when no shown view has the text, so each label is awaited first.
        listOf("1800", next, "One", next, app.getString(R.string.qf_finish)).forEach { waitFor { home.hasText(it) }; home.clickText(it) }

        waitFor { home.textOf(R.id.user_points) == "6/6" }
        assertEquals(listOf("Old town walk", "Ala", "3"), listOf(R.id.q_quest_name, R.id.user_name, R.id.solved_tasks).map { home.textOf(it) })
        // Typing a new name stores it at once; no save button is clicked.
        home.type(R.id.user_name, "Ola")
        assertEquals("Ola", GlobalContext.get().get<QuestUserNamePreferences>().userName)
        // The diploma shows that its upload is still pending.
        waitFor { home.view(R.id.upload_pending).isShown }
        // The row label holds two spaces between the game name and its score.
        home.clickText("Market  3/3")
        waitFor { home.textOf(R.id.answers) == "1. Correct!\n2. Correct!" }
    }

    @Test
    fun `level list shows every level from the profile`() {
        account.signIn(QuestUserData("ala", "ala@x.pl"), signUp("ala"))
        val home = openQuestHome()
        waitFor { home.view(R.id.user_profile_layout).isShown }
        home.click(R.id.my_profile)
        waitFor { home.view(R.id.all_levels).isShown }
        home.click(R.id.all_levels)
        waitFor { home.rows<Any>(R.id.level_list).size == 3 }
        assertTrue(home.hasText("Beginner") && home.hasText("Explorer") && home.hasText("Master"))
    }

    @Test
    fun `full ranking pins the user's row, shows the error and loads again on retry`() {
        // bob answers task 111 with 1 and ala with 0; ala's pinned row later reads 2.
        sendQuest(signUp("bob"), answer = 1)
        val token = signUp("ala")
        sendQuest(token, answer = 0)
        account.signIn(QuestUserData("ala", "ala@x.pl"), token)
        val home = openQuestHome()
        waitFor { (home.view(R.id.ranking_preview_list) as ViewGroup).childCount == 2 }

        // A base URL that cannot reach the stub server makes the full ranking load fail and show
        // the retry button.
        DormerenApplication.baseUrl = "http://127.0.0.1:1/"
        home.click(R.id.full_ranking)
        waitFor { home.view(R.id.try_again).isShown }
        assertEquals(app.getString(R.string.no_internet_connection), home.textOf(R.id.info_text))

        // Restoring the server URL lets the retry load both rows, pin ala's row and hide the info
        // text.
        DormerenApplication.baseUrl = server.url
        home.click(R.id.try_again)
        waitFor { home.rows<Any>(R.id.ranking_list).size == 2 }
        val pinned = home.view(R.id.user_ranking)
        assertTrue(pinned.isShown)
        assertEquals("2.", pinned.findViewById<TextView>(R.id.position).text.toString())
        assertEquals(app.getString(R.string.you), pinned.findViewById<TextView>(R.id.user_name).text.toString())
        assertFalse(home.view(R.id.info_text).isShown)
    }

    @Test
    fun `sign up signs in, sign in lists the server's errors or the generic one, success closes`() {
        val home = openQuestHome()
        waitFor { home.view(R.id.not_logged_layout).isShown }
        home.click(R.id.sign_up)
        home.type(R.id.login, "ala", R.id.email_address, "ala@x.pl", R.id.password, "secret1", R.id.confirm_password, "secret1")
        // This second sign_up click is on the form that the first one opened.
        home.click(R.id.sign_up)
        waitFor { home.view(R.id.user_profile_layout).isShown }

        home.click(R.id.logout)
        waitFor { home.view(R.id.not_logged_layout).isShown }
        home.click(R.id.sign_in)
        home.type(R.id.login, "ala", R.id.password, "wrong12")
        home.click(R.id.sign_in)
        // The text ends with a newline after the server's single error.
        waitFor { home.textOf(R.id.errors) == "Wrong login or password\n" }

        DormerenApplication.baseUrl = "http://127.0.0.1:1/"
        home.click(R.id.sign_in)
        // With no server reached, the generic error replaces the server's.
        waitFor { home.textOf(R.id.errors) == app.getString(R.string.error_occurred) }

        DormerenApplication.baseUrl = server.url
        home.type(R.id.password, "secret1")
        home.click(R.id.sign_in)
        waitFor { home.view(R.id.user_profile_layout).isShown }
        assertEquals("ala", (account.userSession as UserSession.OnSignedIn).userData.login)
    }

    @Test
    fun `profile counts the uploaded quest, log out closes it`() {
        account.signIn(QuestUserData("ala", "ala@x.pl"), signUp("ala"))
        runBlocking {
            games.saveProgress(QuestGameId(11), finished(0, 60, TaskAnswer(111, 1, true), TaskAnswer(112, 0, true)))
            games.saveProgress(QuestGameId(12), finished(100, 130, TaskAnswer(121, 0, false)))
            // Runs the upload job directly with empty extras; waitFor then checks its quest queue
            // is empty.
            SendQuestsTask(Bundle()).execute {}
        }
        waitFor { GlobalContext.get().get<SendQuestPreferences>().loadQuestsToSend().isEmpty() }

        val home = openQuestHome()
        waitFor { home.view(R.id.user_profile_layout).isShown }
        home.click(R.id.my_profile)
        waitFor { home.textOf(R.id.finished_games) == "1" }
        // The two saved games upload as one quest, which the profile counts as 1, with 3 points
        // and first place.
        assertEquals(listOf("ala", "3", "1"), listOf(R.id.user_name, R.id.user_points, R.id.place_in_ranking).map { home.textOf(it) })

        home.click(R.id.logout)
        // Logging out from the profile finishes the activity and leaves the account signed out.
        assertTrue(home.isFinishing)
        assertEquals(UserSession.OnSignedOut, account.userSession)
    }

    /**
     * Start and end are given in seconds; the answers keep their order.
     */
    private fun finished(start: Int, end: Int, vararg answers: TaskAnswer) =
        QuestGameProgress.Finished(start.seconds, end.seconds, 0, answers.toList())

    /**
     * Posts a body to the stub server with HttpURLConnection, adds a bearer token when given, and
     * parses the reply as a JSON object; an error status makes inputStream throw, failing the
     * test.
     */
    private fun post(path: String, body: String, token: String? = null): JsonObject =
        (URL(server.url + path).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            outputStream.use { it.write(body.toByteArray()) }
            Gson().fromJson(inputStream.reader().readText(), JsonObject::class.java)
        }

    /**
     * Signs up a user with a fixed password and returns the token from the reply.
     */
    private fun signUp(login: String): String = post(
        "user/signUp", """{"login":"$login","password":"secret1","confirmPassword":"secret1","email":"$login@x.pl"}"""
    ).get("token").asString

    /**
     * Posts one quest result whose single game has task 111 answered with answer.
     */
    private fun sendQuest(token: String, answer: Int) = post(
        "user/quest", """{"timeStart":0,"timeEnd":60,"language":"en","scenarioIdClient":1,"scenarioPassword":"castle",
            "gamePlays":[{"timeStart":0,"timeEnd":60,"scenarioIdClient":11,"helpUsedCount":0,"tasks":[{"taskId":111,"answer":$answer}]}]}""",
        token
    )

    /**
     * setup() drives the activity to resumed before the looper idles once.
     */
    private fun openQuestHome(): Activity = Robolectric.buildActivity(
        FeatureActivity::class.java, FeatureActivity.intent(app, R.id.feature_quest_home, null)
    ).setup().get().also { idle() }

    // The quest at this row of the quest home, started from its detail.
    private fun startQuest(position: Int, name: String): Activity {
        // Location permission is granted before the quest home opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val home = openQuestHome()
        waitFor { home.rows<Quest>(R.id.quests_list).size == 2 }
        // Opens the quest's detail from its row and waits for its name before starting.
        home.clickRow(R.id.quests_list, position)
        waitFor { home.textOf(R.id.q_quest_name) == name }
        home.click(R.id.q_start_quest)
        return home
    }

    /**
     * Advances the main looper by 20 ms of fake time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Up to 500 rounds of 20 ms looper time and 10 ms real sleep, about 10 s of looper time; a
     * check that throws, as when a view is missing, counts as not met.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(500) {
            idle()
            if (runCatching(check).getOrDefault(false)) return
            Thread.sleep(10)
        }
        fail("condition not met")
    }

    private fun Activity.view(id: Int): View = findViewById(id)

    private fun Activity.textOf(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.click(id: Int) {
        view(id).performClick()
        idle()
    }

    /**
     * Takes alternating ids and texts; chunked(2) pairs them, and an odd count leaves a one-item
     * chunk whose destructuring throws.
     */
    private fun Activity.type(vararg idsAndTexts: Any) = idsAndTexts.toList().chunked(2).forEach { (id, text) ->
        findViewById<EditText>(id as Int).setText(text as String)
    }

    /**
     * Walks the decor view tree depth first, root included, and keeps views with isShown, which
     * also needs every ancestor visible.
     */
    private fun Activity.shownViews(): List<View> {
        fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
        return window.decorView.all().filter { it.isShown }
    }

    /**
     * Both this and clickText need an exact text match among shown views; clickText throws when
     * none has it.
     */
    private fun Activity.hasText(text: String) = shownViews().any { (it as? TextView)?.text?.toString() == text }

    private fun Activity.clickText(text: String) {
        shownViews().first { (it as? TextView)?.text?.toString() == text }.performClick()
        idle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> Activity.rows(id: Int): List<T> =
        (findViewById<RecyclerView>(id).adapter as DifferentialListAdapter<T>).items

    private fun Activity.clickRow(id: Int, position: Int) {
        val list = findViewById<RecyclerView>(id)
        // Scrolls first, since a row's holder exists only once laid out, then waits for it.
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }
}
