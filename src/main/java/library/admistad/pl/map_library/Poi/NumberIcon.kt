/*
 * Draws a filled circle with a centered white number and turns it into a marker icon.
 */
package library.admistad.pl.map_library.Poi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

fun numberIcon(context: Context, number: Int, color: Int, sizeDp: Int): BitmapDescriptor {
    // Converts the size from dp to pixels. For example, 40 dp at density 2.0 gives an 80 px square
    // bitmap.
    val size = (sizeDp * context.resources.displayMetrics.density).toInt()
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
    paint.color = Color.WHITE
    paint.textSize = size / 2f
    paint.textAlign = Paint.Align.CENTER
    // Subtracting half of ascent plus descent moves the text baseline so the digits sit vertically
    // centered on the circle.
    canvas.drawText(number.toString(), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
