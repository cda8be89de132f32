package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

/**
 * The quest user-account part of the backend stand-in: accounts, tokens, the quests and quizzes
 * users sent, and the rankings computed from them. [points] gives the points an uploaded task
 * earned, or null when it was not solved.
 */
class UserAccounts(private val points: (JsonObject) -> Int?, private val password: (Int) -> String?) {
    class User(val login: String, val password: String, val email: String) {
        // Keyed by scenarioIdClient: sending the same quest or quiz again replaces the old result.
        val quests = LinkedHashMap<Int, JsonObject>()
        val quizzes = LinkedHashMap<Int, JsonObject>()
    }

    private val users = LinkedHashMap<String, User>()
    private val tokens = HashMap<String, User>()

    fun signUp(b: JsonObject): JsonObject {
        val login = b.str("login").trim()
        val password = b.str("password")
        val errors = listOfNotNull(
            "Login must have at least 3 characters".takeIf { login.length < 3 },
            "Login is already taken".takeIf { users.containsKey(login) },
            "Password must have at least 6 characters".takeIf { password.length < 6 },
            "Passwords do not match".takeIf { password != b.str("confirmPassword") },
            "E-mail address is not valid".takeIf { !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(b.str("email")) },
        )
        if (errors.isNotEmpty()) return failure("Sign-up failed", errors)
        users[login] = User(login, password, b.str("email"))
        return signIn(b)
    }

    fun signIn(b: JsonObject): JsonObject {
        val user = users[b.str("login").trim()]?.takeIf { it.password == b.str("password") }
            ?: return failure("Sign-in failed", listOf("Wrong login or password"))
        val token = UUID.randomUUID().toString().also { tokens[it] = user }
        return ok().apply {
            addProperty("token", token)
            add("user", JsonObject().apply { addProperty("login", user.login); addProperty("email", user.email) })
            add("quests", JsonArray().apply { user.quests.values.forEach(::add) })
            add("quizzes", JsonArray().apply { user.quizzes.values.forEach(::add) })
        }
    }

    fun user(token: String?): User? = tokens[token]

    fun sendQuest(user: User, b: JsonObject): JsonObject = ok().also { user.quests[b.int("scenarioIdClient")] = b }

    fun sendQuiz(user: User, b: JsonObject): JsonObject = ok().also { user.quizzes[b.int("scenarioIdClient")] = b }

    fun questRanking(user: User): JsonObject = stats(user.quests.values.toList(), questRank(user)).apply {
        addProperty("quest_finished", user.quests.size)
        addProperty("help_used", user.quests.values.flatMap(::games).sumOf { it.int("helpUsedCount") })
        addProperty("filled_password", user.quests.values.count { q ->
            password(q.int("scenarioIdClient"))?.equals(q.str("scenarioPassword"), ignoreCase = true) == true
        })
    }

    fun quizRanking(user: User): JsonObject {
        val ranked = users.values.filter { it.quizzes.isNotEmpty() }.sortedWith(order { quizScore(it) })
        return stats(user.quizzes.values.toList(), ranked.indexOf(user).takeIf { it >= 0 }?.plus(1)).apply {
            addProperty("game_finished", user.quizzes.size)
        }
    }

    fun ranking(): JsonObject = ok().apply {
        add("ranking", JsonArray().apply {
            questRanked().forEachIndexed { i, u ->
                add(JsonObject().apply { addProperty("login", u.login); addProperty("score", questScore(u)); addProperty("no", i + 1) })
            }
        })
    }

    private fun stats(sent: List<JsonObject>, rank: Int?) = ok().apply {
        val tasks = sent.flatMap(::tasks).mapNotNull(points)
        addProperty("score", tasks.sum())
        addProperty("tasks_solved", tasks.size)
        addProperty("time_play", sent.flatMap(::games).sumOf { it.long("timeEnd") - it.long("timeStart") })
        addProperty("rank", rank)
    }

    // A quest holds gamePlays, a quiz its one gamePlay.
    private fun games(sent: JsonObject) =
        sent.getAsJsonArray("gamePlays")?.map { it.asJsonObject } ?: listOf(sent.getAsJsonObject("gamePlay"))

    private fun tasks(sent: JsonObject) = games(sent).flatMap { g -> g.getAsJsonArray("tasks").map { it.asJsonObject } }

    private fun questScore(u: User) = u.quests.values.flatMap(::tasks).mapNotNull(points).sum()
    private fun quizScore(u: User) = u.quizzes.values.flatMap(::tasks).mapNotNull(points).sum()
    private fun order(score: (User) -> Int) = compareByDescending(score).thenBy { it.login }
    private fun questRanked() = users.values.filter { it.quests.isNotEmpty() }.sortedWith(order(::questScore))
    private fun questRank(user: User) = questRanked().indexOf(user).takeIf { it >= 0 }?.plus(1)

    companion object {
        fun ok() = JsonObject().apply { addProperty("status", "OK") }

        fun failure(message: String, errors: List<String>) = JsonObject().apply {
            addProperty("status", "ERROR")
            addProperty("message", message)
            add("errors", JsonArray().apply { errors.forEach(::add) })
        }

        fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""
        fun JsonObject.int(name: String): Int = get(name)?.takeIf { !it.isJsonNull }?.asInt ?: 0
        fun JsonObject.long(name: String): Long = get(name)?.takeIf { !it.isJsonNull }?.asLong ?: 0
    }
}
