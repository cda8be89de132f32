/*
 * Declares how the guide's view models are built for dependency injection.
 */
package pl.dormeren.amistad.appGuide

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.dormeren.amistad.appCategories.screen.CategoryListViewModel
import pl.dormeren.amistad.appGuide.article.detail.view.ArticleDetailViewModel
import pl.dormeren.amistad.appGuide.article.list.view.ArticleListViewModel
import pl.dormeren.amistad.appGuide.event.detail.EventDetailViewModel
import pl.dormeren.amistad.appGuide.event.list.view.EventListViewModel
import pl.dormeren.amistad.appGuide.favourites.FavouritesViewModel
import pl.dormeren.amistad.appGuide.place.detail.PlaceDetailViewModel
import pl.dormeren.amistad.appGuide.place.list.view.PlaceListViewModel
import pl.dormeren.amistad.appGuide.trip.detail.content.TripContentViewModel
import pl.dormeren.amistad.appGuide.trip.list.view.TripListViewModel

object AppGuideModule {

    /**
     * invoke lets callers write AppGuideModule() as if calling a constructor. Each call builds a
     * new Module.
     */
    operator fun invoke(): Module = module {
        // Each get() resolves one constructor argument from the injection graph, so the number of
        // get() calls must match the constructor's parameter count.
        viewModel { CategoryListViewModel(get()) }
        viewModel { PlaceListViewModel(get(), get()) }
        viewModel { PlaceDetailViewModel(get(), get()) }
        // Takes four injected dependencies, the most of any view model registered here.
        viewModel { FavouritesViewModel(get(), get(), get(), get()) }
        viewModel { TripListViewModel(get()) }
        viewModel { TripContentViewModel(get()) }
        viewModel { EventListViewModel(get()) }
        viewModel { EventDetailViewModel(get(), get()) }
        viewModel { ArticleListViewModel(get()) }
        viewModel { ArticleDetailViewModel(get()) }
    }
}
