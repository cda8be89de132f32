/*
 * Camera commands from TripMapViewModel to the trip map page: zoom out or reset.
 */
package pl.dormeren.amistad.appGuide.trip.detail.map.viewData

enum class TripMapNavigationViewEffect {
    ZoomOutMap,

    ResetCamera
}
