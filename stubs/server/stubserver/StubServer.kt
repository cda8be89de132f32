// Stand-in for the app's own backend: guide and quest content, media, favourites plans and the quest
// user-account API, served from stubserver/content.json for tests and the start command.
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.imageio.ImageIO
import stubserver.UserAccounts.Companion.failure
import stubserver.UserAccounts.Companion.int
import stubserver.UserAccounts.Companion.str

class StubServer private constructor(private val http: HttpServer) {
    val url = "http://127.0.0.1:${http.address.port}/"

    private val data = gson.fromJson(javaClass.classLoader.getResource("stubserver/content.json")!!.readText(), JsonObject::class.java)

    /** The document served at GET /content; a test may replace it or change it in place. */
    @Volatile var content: JsonObject = data.getAsJsonObject("content")

    /** Favourites plans: code -> item ids. */
    @Volatile var plans: JsonObject = data.getAsJsonObject("plans")

    private val accounts = UserAccounts(points = { task ->
        tasks()[task.int("taskId")]?.takeIf { it.int("correctAnswer") == task.get("answer")?.takeIf { a -> !a.isJsonNull }?.asInt }
            ?.int("points")
    }, password = { id -> quests().firstOrNull { it.int("id") == id }?.str("password") })

    fun stop() = http.stop(0)

    private fun quests() = content.getAsJsonArray("quests").map { it.asJsonObject }

    private fun tasks() = quests().flatMap { q -> q.getAsJsonArray("games").flatMap { it.asJsonObject.getAsJsonArray("tasks") } }
        .map { it.asJsonObject }.associateBy { it.int("id") }

    private fun handle(ex: HttpExchange) {
        // The raw form, as URI would read "//media/get/1" (the audio URL the app builds) as a host.
        val raw = ex.requestURI.toString()
        val path = raw.substringBefore('?').split('/').filter { it.isNotEmpty() }
        val query = raw.substringAfter('?', "").split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val post = ex.requestMethod == "POST"
        val body by lazy { gson.fromJson(ex.requestBody.reader().readText(), JsonObject::class.java) }
        val user by lazy { accounts.user(ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")) }
        when {
            path == listOf("content") -> json(ex, 200, content)
            path.size == 3 && path[0] == "media" && path[1] == "get" -> media(ex, path[2].toIntOrNull())
            path == listOf("guide", "export") -> query["code"]?.let { plans.get(it) }?.let { json(ex, 200, it) }
                ?: json(ex, 404, failure("Unknown plan", listOf("No plan with this code")))
            post && path == listOf("user", "signUp") -> json(ex, 200, accounts.signUp(body))
            post && path == listOf("user", "signIn") -> json(ex, 200, accounts.signIn(body))
            path == listOf("ranking") -> json(ex, 200, accounts.ranking())
            path.firstOrNull() == "user" && user == null ->
                json(ex, 401, failure("Not signed in", listOf("Unknown or missing token")))
            path == listOf("user", "ranking", "quest") -> json(ex, 200, accounts.questRanking(user!!))
            path == listOf("user", "ranking", "quiz") -> json(ex, 200, accounts.quizRanking(user!!))
            post && path == listOf("user", "quest") -> json(ex, 200, accounts.sendQuest(user!!, body))
            post && path == listOf("user", "quiz") -> json(ex, 200, accounts.sendQuiz(user!!, body))
            else -> send(ex, 404, ByteArray(0), "text/plain")
        }
    }

    /** Photos get a small PNG coloured by id, audio a bare MP3 tag; ids the content does not name are 404. */
    private fun media(ex: HttpExchange, id: Int?) {
        val audio = content.entrySet().flatMap { (_, v) -> if (v.isJsonArray) v.asJsonArray.toList() else emptyList() }
            .flatMap { it.asJsonObject.getAsJsonArray("audio")?.toList() ?: emptyList() }.map { it.asJsonObject.int("id") }
        when {
            id != null && id in audio -> send(ex, 200, byteArrayOf(73, 68, 51, 3, 0, 0, 0, 0, 0, 0), "audio/mpeg")
            id != null && id in photoIds(content) -> send(ex, 200, ByteArrayOutputStream().also { out ->
                ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB).apply {
                    for (x in 0 until 4) for (y in 0 until 4) setRGB(x, y, id * 0x3F5A7 + x * 0x40 + y * 0x4000)
                }, "png", out)
            }.toByteArray(), "image/png")
            else -> send(ex, 404, ByteArray(0), "text/plain")
        }
    }

    // Every media id the document names as a photo or icon.
    private fun photoIds(e: JsonElement): List<Int> = when {
        e.isJsonArray -> e.asJsonArray.flatMap(::photoIds)
        e.isJsonObject -> e.asJsonObject.entrySet().flatMap { (k, v) ->
            when {
                (k == "photoId" || k == "iconId") && v.isJsonPrimitive -> listOf(v.asInt)
                k == "photos" -> v.asJsonArray.map { it.asJsonObject.int("id") }
                else -> photoIds(v)
            }
        }
        else -> emptyList()
    }

    private fun json(ex: HttpExchange, code: Int, body: JsonElement) =
        send(ex, code, gson.toJson(body).toByteArray(), "application/json; charset=utf-8")

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        private val gson = GsonBuilder().serializeNulls().create()

        fun start(): StubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            return StubServer(http).also { server ->
                http.createContext("/") { ex ->
                    try {
                        server.handle(ex)
                    } catch (e: RuntimeException) {
                        server.json(ex, 400, failure("Bad request", listOf(e.toString())))
                    } finally {
                        ex.close()
                    }
                }
                http.start()
            }
        }
    }
}
