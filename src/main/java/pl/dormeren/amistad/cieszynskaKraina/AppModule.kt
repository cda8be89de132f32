/*
 * Builds the app's own Koin module: singletons for background tasks, navigation and map segment
 * styling, plus a factory for the home search engine. A binding made with bind is also served when
 * its interface type is requested, and it returns the same single instance. The search engine
 * resolves its repositories and Photo through get, so those must be registered elsewhere in the
 * same Koin setup.
 */
package pl.dormeren.amistad.cieszynskaKraina

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.core_dormeren_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.dormeren.guideCommon.article.repository.ArticleRepository
import pl.norririo.dormeren.guideCommon.place.repository.PlaceRepository
import pl.norririo.dormeren.guideCommon.search.source.ArticleSearchSource
import pl.norririo.dormeren.guideCommon.search.source.PlaceSearchSource
import pl.norririo.dormeren.guideCommon.search.source.TripSearchSource
import pl.norririo.dormeren.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.dormeren.guideCommon.trip.repository.TripRepository
import pl.norririo.dormeren.questCommon.quest.repository.QuestRepository
import pl.norririo.dormeren.questCommon.search.source.QuestSearchSource
import pl.dormeren.amistad.application_core.ScreenSearchSource
import pl.dormeren.amistad.application_core.app.AppNavigationFactory
import pl.dormeren.amistad.cieszynskaKraina.navigation.DefaultAppNavigationFactory
import pl.dormeren.amistad.cieszynskaKraina.service.AppServiceExecutor
import pl.dormeren.amistad.cieszynskakraina.map.AppStyledSegmentDecorator

object AppModule {

    /**
     * The invoke operator allows the AppModule() call syntax, and each call builds a new Module.
     */
    operator fun invoke(): Module = module {

        single {
            AppServiceExecutor()
        } bind BackgroundTaskExecutor::class



        // This is a factory, not a single, so every request for the "home" SearchEngine assembles
        // a fresh engine from its five sources.
        factory<SearchEngine>(named("home")) {
            // Each source carries its own NumberLimit: 3 for places, articles, quests and trips,
            // and 5 for screens.
            SearchRepositoryAssembler()
                .withSource(
                    PlaceSearchSource.Factory(get<PlaceRepository>()),
                    NumberLimit.of(3)
                ).withSource(
                    ArticleSearchSource.Factory(get<ArticleRepository>(), get<Photo>()),
                    NumberLimit.of(3)
                ).withSource(
                    QuestSearchSource.Factory(get<QuestRepository>(), get<Photo>()),
                    NumberLimit.of(3)
                ).withSource(
                    TripSearchSource.Factory(get<TripRepository>()),
                    NumberLimit.of(3)
                ).withSource(
                    ScreenSearchSource.Factory(),
                    NumberLimit.of(5)
                ).create()

        }
        single {
            DefaultAppNavigationFactory()
        } bind AppNavigationFactory::class

        single {
            AppStyledSegmentDecorator()
        } bind StyledSegmentDecorator::class
    }

}
