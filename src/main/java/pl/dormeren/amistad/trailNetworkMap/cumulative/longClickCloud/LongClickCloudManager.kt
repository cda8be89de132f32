/*
 * Shows one tappable label with the map_navigate_here text in the map's cloud container after a
 * long press, and passes the pressed point on when the label is tapped. initialize must be called
 * to register the long-click action.
 */
package pl.dormeren.amistad.trailNetworkMap.cumulative.longClickCloud

import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import pl.dormeren.amistad.trailNetworkMap.R
import pl.norririo.dormeren.appMap.AppMapView
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.onClick

class LongClickCloudManager(private val mapView: AppMapView, private val onPointSelected: (LatLngAlt) -> Unit) {

    private var cloud: View? = null

    fun initialize() = mapView.addOnMapLongClickAction(::show)

    fun hide() {
        cloud?.let(mapView.cloudContainer::removeView)
        cloud = null
    }

    private fun show(latLng: LatLng) {
        // Removing the old cloud first keeps at most one on the map. A tap hides the cloud before
        // reporting the point.
        hide()
        val context = mapView.context
        cloud = TextView(context).apply {
            setText(R.string.map_navigate_here)
            setPadding(context.dip(12), context.dip(8), context.dip(12), context.dip(8))
            onClick {
                hide()
                onPointSelected(latLng.toLatLngAlt())
            }
        }.also(mapView::addCloud)
    }
}
