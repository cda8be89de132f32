/*
 * Loads a quest's details and prepares the quest's next game. load fetches the quest on the IO
 * dispatcher and posts it to questLiveData. play reads the quest back from that LiveData, so play
 * does nothing before load has delivered the quest. play asks for fine location, downloads any
 * quest and task photos that are missing locally, and sets played. It then emits a one-shot event
 * with the game id. The played flag is shared with the fragment, which uses it to decide when to
 * open the diploma.
 */
package pl.dormeren.amistad.appQuest.detail

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_dormeren_framework.file.LocalFileProvider
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager
import pl.norririo.framework.dormeren_quest_framework.converter.QuizTaskConverter
import pl.norririo.framework.dormeren_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.mvvm.architecture.liveData.ViewEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.dormeren.dormerenCommon.location.LocationCacheLoader
import pl.norririo.dormeren.questCommon.quest.QuestDetail
import pl.norririo.dormeren.questCommon.quest.QuestId
import pl.norririo.dormeren.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress

class QuestDetailViewModel(
    private val questDetailRepository: QuestDetailRepository,
    private val permissions: CoroutinePermissions,
    private val questFiles: LocalFileProvider,
    private val fileLoader: FileLoader
) : BaseCoroutineViewModel() {

    /**
     * The single source of the quest for both the fragment and play.
     */
    private val mutableQuestLiveData = MutableLiveData<QuestDetail>()
    val questLiveData: LiveData<QuestDetail> = mutableQuestLiveData

    /**
     * The value is wrapped in ViewEvent so the game id is delivered as a one-off event, not as
     * state.
     */
    private val mutablePlayGameLiveData = MutableLiveData<ViewEvent<QuestGameId>>()

    val playGameLiveData: LiveData<ViewEvent<QuestGameId>> = mutablePlayGameLiveData

    /**
     * The running preparation job, if any. play checks it so a second tap during preparation does
     * not start a second job.
     */
    private var preparing: Job? = null

    /**
     * Set just before the play event is emitted, and cleared by the fragment once it opens the
     * diploma.
     */
    var played = false

    fun load(questId: QuestId) {
        // A quest that is not found posts nothing, so observers keep whatever value they had.
        launch(DispatcherProvider.IO) { questDetailRepository.findQuestDetail(questId)?.let(mutableQuestLiveData::postValue) }
    }

    /**
     * Games are taken in list order, and the first one not finished is next. Null means every game
     * is finished, and also covers a quest with no games.
     */
    fun nextGame(quest: QuestDetail) = quest.games.firstOrNull { it.gameProgress !is QuestGameProgress.Finished }

    fun play(activity: ComponentActivity) {
        val quest = mutableQuestLiveData.value ?: return
        val game = nextGame(quest) ?: return
        if (preparing?.isActive == true) return
        // This launch has no explicit dispatcher, and the play event below is set with value
        // rather than postValue. LiveData allows that only on the main thread.
        preparing = launch {
            // Quests are played on site; with the location granted the quest lists show how far away they are.
            if (permissions.request(activity, Manifest.permission.ACCESS_FINE_LOCATION)) LocationCacheLoader.loadIfNotCached()
            // The download finishes before played is set and the event fires, so the game starts
            // with its media already on the device.
            downloadMedia(quest)
            played = true
            mutablePlayGameLiveData.value = ViewEvent(game.id)
        }
    }

    private suspend fun downloadMedia(quest: QuestDetail) = withContext(DispatcherProvider.IO) {
        val tasks = QuestTaskRepository(QuizTaskConverter())
        // The IDs come from the quest's own photo and from every task photo in every game. For
        // example, quest photo 7 and task photos 7, 9, 9 give [7, 7, 9, 9]. After distinct that is
        // [7, 9]; if file 7 already exists, only 9 is downloaded.
        val mediaIds = listOfNotNull(quest.quest.photoId) + quest.games.flatMap { game -> tasks.getTasks(game.id).mapNotNull { it.photoId } }
        mediaIds.distinct().filterNot { questFiles.exists(it.toString()) }.forEach { mediaId ->
            try {
                // Each file is saved under the provider's directory, named by its media ID. An
                // IOException is caught per file, so one failed download neither stops the others
                // nor blocks the game from starting.
                fileLoader.load(DormerenDatabaseManager.getMediaUrl(mediaId), File(questFiles.type.directoryName, mediaId.toString()).path)
            } catch (e: IOException) {
                // Left to the server, as the doc above says.
            }
        }
    }
}
