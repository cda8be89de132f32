package pl.dormeren.amistad.appMap.poi

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * Builds the content of a marker's info window as a vertical stack. The title row is always shown
 * in bold. A second row holds the snippet and is added only when snippetOf returns a value.
 */
open class PoiInfoWindowAdapter(private val context: Context) : GoogleMap.InfoWindowAdapter {

    /**
     * Returning null lets the map draw its default window frame around the view built in
     * getInfoContents.
     */
    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(TextView(context).apply {
            text = marker.title
            setTypeface(typeface, Typeface.BOLD)
        })
        snippetOf(marker)?.let { snippet -> addView(TextView(context).apply { text = snippet }) }
    }

    /**
     * Subclasses can override this to supply a different second line. Returning null drops that
     * row.
     */
    protected open fun snippetOf(marker: Marker): String? = marker.snippet
}
