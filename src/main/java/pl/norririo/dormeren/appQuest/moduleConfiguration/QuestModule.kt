/*
 * Builds the Koin dependency module for the quest feature, which registers its screen view models
 * and the shared preference, settings and data-provider singletons. Each viewModel block builds a
 * view model, and each get() inside it is resolved by the parameter's type from whatever modules
 * are loaded into the same Koin container. Definitions are created lazily, so their order within
 * the block does not matter.
 */
package pl.norririo.dormeren.appQuest.moduleConfiguration

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.core_dormeren_framework.file.FileType
import pl.norririo.framework.core_dormeren_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.dormeren_quest_framework.settings.AbstractQuestSettings
import pl.norririo.framework.dormeren_quest_framework.settings.offlineDataProviders.QuestMultimediaDataProvider
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.dormeren.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.dormeren.questCommon.diploma.QuestUserNameSharedPreferences
import pl.norririo.dormeren.questCommon.sendGame.SendQuestPreferences
import pl.norririo.dormeren.questCommon.sendGame.SendQuestSharedPreferences
import pl.dormeren.amistad.appQuest.detail.QuestDetailViewModel
import pl.dormeren.amistad.appQuest.diploma.view.QuestDiplomaViewModel
import pl.dormeren.amistad.appQuest.home.QuestHomeViewModel
import pl.dormeren.amistad.appQuest.level.view.LevelListViewModel
import pl.dormeren.amistad.appQuest.list.view.QuestListViewModel
import pl.dormeren.amistad.appQuest.moduleConfiguration.QuestSerivceTaskProvider
import pl.dormeren.amistad.appQuest.moduleConfiguration.QuestSettings
import pl.dormeren.amistad.appQuest.questAnswers.QuestAnswersViewModel
import pl.dormeren.amistad.appQuest.questSummary.view.QuestSummaryViewModel
import pl.dormeren.amistad.appQuest.ranking.view.RankingViewModel
import pl.dormeren.amistad.appQuest.signIn.view.SignInViewModel
import pl.dormeren.amistad.appQuest.signUp.view.SignUpViewModel
import pl.dormeren.amistad.appQuest.userProfile.view.UserProfileViewModel

object QuestModule {

    /**
     * The operator invoke lets callers write QuestModule() and get a newly built Module on each
     * call.
     */
    operator fun invoke() = module {

        // The bind makes this one shared instance resolvable as QuestUserNamePreferences, so view
        // models that ask for that interface receive it.
        single { QuestUserNameSharedPreferences(androidContext()) } bind QuestUserNamePreferences::class

        viewModel {
            // Only the first argument comes from the container. The permission helper and file
            // provider come from static accessors, and the loader is built anew for each view
            // model instance.
            QuestDetailViewModel(
                get(),
                CoroutinePermissions.getInstance(),
                DormerenApplication.getFileSettings().getFileProvider(FileType.QUEST),
                FileLoader.OnlineLoader(androidContext())
            )
        }

        viewModel {
            // If a requested type has no definition in any loaded module, Koin throws when this
            // view model is first created, not when the module is loaded.
            QuestDiplomaViewModel(
                get(),
                get(),
                get()
            )
        }

        viewModel {
            RankingViewModel(
                userAccountNetworking = get(),
                userAccount = get()
            )
        }

        viewModel {
            SignInViewModel(
                get(),
                get(),
                get()
            )
        }

        viewModel {
            SignUpViewModel(get(), get())
        }

        viewModel {
            QuestHomeViewModel(
                get(),
                get(),
                get(),
                get()
            )
        }

        viewModel { QuestListViewModel(get()) }

        viewModel { LevelListViewModel(get()) }

        viewModel { UserProfileViewModel(get(), get(), get()) }

        viewModel { QuestSummaryViewModel(get(), get(), get(), get()) }

        viewModel { QuestAnswersViewModel(get()) }

        // QuestSettings is referenced without a constructor call, so the object itself is
        // registered and exposed as AbstractQuestSettings.
        single { QuestSettings } bind AbstractQuestSettings::class

        single { QuestSerivceTaskProvider(get()) }

        single { SendQuestSharedPreferences(androidContext()) } bind SendQuestPreferences::class

        // Because of the qualifier, consumers must request named("quest") to obtain this
        // OfflineDataProvider. Other providers of that type can then be registered under other
        // names.
        single(qualifier = named("quest")) { QuestMultimediaDataProvider() } bind OfflineDataProvider::class

    }
}
