/*
 * Registers the map screens' view models with Koin. Each viewModel entry builds a new instance for
 * each owner, and CumulativeMapViewModel and TripMapViewModel take their constructor arguments
 * from Koin.
 */
package pl.dormeren.amistad.trailNetworkMap

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.dormeren.amistad.appGuide.trip.detail.map.TripMapViewModel
import pl.dormeren.amistad.trailNetworkMap.cumulative.map.CumulativeMapViewModel
import pl.dormeren.amistad.trailNetworkMap.navigation.MapNavigationViewModel
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel

object TrailNetworkMapModule {

    operator fun invoke(): Module = module {
        viewModel { CumulativeMapViewModel(get(), get(), get(), get()) }
        viewModel { MapNavigationViewModel() }
        viewModel { TripMapViewModel(get()) }
        viewModel { UserLocationViewModel() }
    }
}
