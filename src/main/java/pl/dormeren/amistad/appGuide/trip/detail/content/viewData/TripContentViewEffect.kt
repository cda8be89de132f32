/*
 * Single one-shot effect for the trip content page, sent when a different trip is loaded.
 */
package pl.dormeren.amistad.appGuide.trip.detail.content.viewData

sealed class TripContentViewEffect {
    object ScrollUp : TripContentViewEffect()
}
