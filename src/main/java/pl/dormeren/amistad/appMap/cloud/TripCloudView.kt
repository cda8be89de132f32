/*
 * Shows a vertical list of trip names as a cloud on an app map view and reports which trip was
 * tapped. bind removes this object's earlier cloud first, so at most one of its clouds is on the
 * map. removeCloud takes it out of the map's cloud container.
 */
package pl.dormeren.amistad.appMap.cloud

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import pl.norririo.dormeren.appMap.AppMapView
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.onClick

class TripCloudView(private val container: ViewGroup) {

    /**
     * Starts as a no-op, so taps before a listener is set are ignored.
     */
    private var onTripClicked: (Trip) -> Unit = {}
    private var cloud: View? = null

    fun setOnTripClicked(listener: (Trip) -> Unit) {
        onTripClicked = listener
    }

    fun bind(trips: List<Trip>, mapView: AppMapView) {
        removeCloud(mapView)
        val context = container.context
        cloud = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            trips.forEach { trip ->
                addView(TextView(context).apply {
                    text = trip.name
                    setPadding(context.dip(12), context.dip(8), context.dip(12), context.dip(8))
                    // The listener field is read at click time, so one set after bind still
                    // receives the taps.
                    onClick { onTripClicked(trip) }
                })
            }
        }.also(mapView::addCloud)
    }

    fun removeCloud(mapView: AppMapView) {
        // Adding goes through addCloud but removal goes through cloudContainer; with no cloud this
        // only clears the field.
        cloud?.let(mapView.cloudContainer::removeView)
        cloud = null
    }
}
