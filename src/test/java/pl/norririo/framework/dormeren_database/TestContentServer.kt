/*
 * Serves a JSON content document from a local HTTP server for sync tests. Creating a
 * TestContentServer binds a free loopback port and answers every request under /content with the
 * current document. It then points DormerenApplication.baseUrl at that port. The document is read
 * on each request, so a test can swap it between syncs. contentDocument() builds that document
 * with fixed ids, and its two parameters rename place 100 and drop place 102.
 */
package pl.norririo.framework.dormeren_database

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication

class TestContentServer(var document: String = contentDocument()) {

    /**
     * Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/content") { exchange ->
            val bytes = document.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    init {
        // Runs after start(), so the port is the one actually bound. A later instance overwrites
        // the URL set by an earlier one.
        DormerenApplication.baseUrl = "http://127.0.0.1:${server.address.port}/"
    }

    /**
     * A delay of 0 stops the server at once without waiting for open exchanges.
     */
    fun stop() = server.stop(0)
}

fun contentDocument(lakeName: String = "Blue Lake", withMuseum: Boolean = true): String {
    // The name is inserted into JSON and HTML unescaped, so it must not contain quotes. The media
    // argument replaces the whole photos entry and must be a valid JSON fragment.
    fun place(id: Int, category: Int, name: String, media: String = "\"photos\":[]") =
        """{"id":$id,"categoryId":$category,"name":"$name","cityName":"Cieszyn","description":"<p>$name</p>",
           "lat":49.7,"lng":18.6,"alt":300,"email":null,"phone":null,"www":null,$media}"""
    // listOfNotNull drops the museum when withMuseum is false, which leaves two places.
    val places = listOfNotNull(
        place(100, 11, lakeName, """"photos":[{"id":500,"description":"Shore","role":null},
            {"id":501,"description":null,"role":"COVER"}],"audio":[{"id":600}]"""),
        place(101, 12, "Green Hill"),
        place(102, 2, "Castle Museum").takeIf { withMuseum }
    )
    fun event(id: Int, name: String, start: String) =
        """{"id":$id,"categoryId":3,"name":"$name","address":"Square","description":"","startDate":"$start",
           "endDate":null,"lat":null,"lng":null,"email":null,"phone":null,"www":null,"photos":[],"placeIds":[100]}"""
    return """{
      "categories":[{"id":1,"type":"PLACE","name":"Nature","iconId":901,"children":[
          {"id":11,"name":"Lakes","iconId":902},{"id":12,"name":"Hills","iconId":null}]},
        {"id":2,"type":"PLACE","name":"Museums","iconId":null,"children":[]},
        {"id":3,"type":"EVENT","name":"Fairs","iconId":null,"children":[]}],
      "places":[${places.joinToString()}],
      "segments":[{"id":1,"color":null,"points":[[49.7,18.6,300],[49.8,18.7,310]]}],
      "trips":[{"id":200,"categoryId":null,"name":"Lake loop","description":"","durationMinutes":90,
        "distanceMeters":5200,"difficulty":"EASY","photos":[],"placeIds":[101,100],"segmentIds":[1],
        "track":[[49.7,18.6,300],[49.8,18.7,310]],"commands":[{"type":"TURN","turnType":"TURN_LEFT","lat":49.75,"lng":18.65},
        {"type":"FINISH","turnType":null,"lat":49.8,"lng":18.7}]}],
      "events":[${event(300, "Spring fair", "2024-05-10T10:00:00")},${event(301, "Summer fair", "2024-07-01T00:00:00")}],
      "articles":[{"id":400,"name":"History of lakes","description":"<p>h</p>","photos":[]},
        {"id":401,"name":"Castle story","description":"","photos":[]}],
      "quests":[{"id":1,"kind":"QUEST","name":"Old town","description":"","photoId":null,"lat":49.7,"lng":18.6,
        "distanceMeters":2000,"durationMinutes":60,"password":"CASTLE","games":[{"id":11,"name":"Market","tasks":[
        {"id":111,"question":"Year?","answers":["1200","1300"],"correctAnswer":1,"points":1,"hint":null,"photoId":null}]}]}],
      "levels":[{"id":2,"name":"Explorer","minFinishedGames":3,"photoId":null},
        {"id":1,"name":"Beginner","minFinishedGames":0,"photoId":800}]
    }"""
}
