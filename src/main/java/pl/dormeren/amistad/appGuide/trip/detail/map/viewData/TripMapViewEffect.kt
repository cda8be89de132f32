/*
 * Effects for the trip map page; within TripMapViewModel only ActiveCommands is sent, carrying the
 * trip's landmarks, and SelectedCommand may carry no landmark.
 */
package pl.dormeren.amistad.appGuide.trip.detail.map.viewData

import pl.norririo.library.navigationEngine.landmark.Landmark

sealed class TripMapViewEffect {
    object OpenLayerDialog : TripMapViewEffect()

    object ReverseTripDirection : TripMapViewEffect()

    class SelectedCommand(val landmark: Landmark?) : TripMapViewEffect()

    class ActiveCommands(val landmarks: List<Landmark>) : TripMapViewEffect()
}
