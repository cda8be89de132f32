/*
 * Launches the app against the stub server and reports what the home screen shows. It prints the
 * visible non-blank texts and saves a PNG of the whole window to target/home.png. Native graphics
 * and a fixed screen size and density make the drawn image real pixels.
 */
package pl.dormeren.amistad.cieszynskaKraina

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val server = StubServer.start()
        try {
            DormerenApplication.baseUrl = server.url
            val home = Device.launchHome()
            val texts = home.views<TextView>().filter { it.isShown }.map { it.text.toString() }.filter { it.isNotBlank() }
            println("Home screen:\n" + texts.joinToString("\n") { "  $it" })

            val root = home.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, and missing parent folders are
            // created first.
            val png = File("target/home.png").absoluteFile.apply { parentFile.mkdirs() }
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved $png")
        } finally {
            server.stop()
        }
    }
}
