/*
 * Builds the Koin module that supplies the guide repositories and a default photo. One
 * SqlGuideRepository singleton is registered, then exposed under the place, trip, event and
 * article interfaces, so all four share that instance; categories and favourites each get their
 * own SQL class.
 */
package pl.norririo.dormeren.guideRepository

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.dormeren.amistad.appGuide.R
import pl.norririo.dormeren.dormerenCommon.favourites.FavouritesRepository
import pl.norririo.dormeren.guideCommon.article.repository.ArticleRepository
import pl.norririo.dormeren.guideCommon.category.repository.CategoryRepository
import pl.norririo.dormeren.guideCommon.event.repository.EventRepository
import pl.norririo.dormeren.guideCommon.place.repository.PlaceRepository
import pl.norririo.dormeren.guideCommon.trip.repository.TripRepository
import pl.norririo.dormeren.guideRepository.category.SqlCategoryRepository
import pl.norririo.dormeren.guideRepository.favourites.SqlFavouritesRepository
import pl.norririo.library.photo_utils_library.Photo

object AppNavRepositoryModule {

    operator fun invoke(): Module = module {
        single { SqlGuideRepository(androidContext()) }
        // get resolves the concrete singleton above rather than creating a new one, so that
        // binding must stay for these four to resolve.
        single<PlaceRepository> { get<SqlGuideRepository>() }
        single<TripRepository> { get<SqlGuideRepository>() }
        single<EventRepository> { get<SqlGuideRepository>() }
        single<ArticleRepository> { get<SqlGuideRepository>() }
        single<CategoryRepository> { SqlCategoryRepository(androidContext()) }
        single<FavouritesRepository> { SqlFavouritesRepository(androidContext()) }
        // Single Photo binding, so any get<Photo>() in this graph receives this drawable resource.
        single<Photo> { Photo.Resource(R.drawable.no_photo) }
    }
}
