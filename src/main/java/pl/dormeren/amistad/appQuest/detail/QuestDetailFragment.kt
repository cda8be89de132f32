/*
 * Shows one quest, made up of its photo, name, description and games, and starts its next
 * unfinished game. The fragment observes the nav-graph-scoped QuestDetailViewModel. It asks that
 * view model to load the quest and reacts to its one-shot play event by navigating to the task
 * screen. When the quest is shown again after a game, renderQuest checks whether any unfinished
 * game is left. If none is left and a game was just played, it opens the diploma.
 */
package pl.dormeren.amistad.appQuest.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.dormeren.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.dormerenCommon.baseItem.loadItemImage
import pl.norririo.dormeren.questCommon.quest.QuestDetail
import pl.norririo.dormeren.questCommon.quest.getQuestId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress
import pl.dormeren.amistad.appQuest.R

class QuestDetailFragment : Fragment(R.layout.q_fragment_quest_detail) {

    private val viewModel: QuestDetailViewModel by navGraphViewModel(R.id.feature_quest_detail)

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // observeSkipNull ignores null values, so renderQuest only ever gets a loaded quest.
        viewModel.questLiveData.observeSkipNull(viewLifecycleOwner, ::renderQuest)
        viewModel.playGameLiveData.observeEvent(viewLifecycleOwner) { gameId ->
            // The key QuestTaskFragment reads with getQuestGameId().
            findNavController().navigate(
                R.id.action_questDetailFragment_to_questTaskFragment,
                Bundle().apply { putInt("questGameId", gameId.rawValue) }
            )
        }
        // The start button only asks the view model to play. Checking permissions, downloading
        // media and picking the game all happen there.
        requireView().findViewById<View>(R.id.q_start_quest).onClick { viewModel.play(requireActivity()) }
        // The quest is loaded again each time the view state is restored. Coming back from a game
        // therefore re-reads its progress, and renderQuest needs that progress to tell when the
        // quest is complete.
        viewModel.load(requireArguments().getQuestId())
    }

    private fun renderQuest(quest: QuestDetail) {
        loadItemImage(
            quest.quest,
            requireView().findViewById<ImageView>(R.id.q_quest_photo),
            Photo.Resource(pl.dormeren.amistad.appGuide.R.drawable.no_photo),
            ImageSize.MEDIUM
        )
        requireView().findViewById<TextView>(R.id.q_quest_name).text = quest.name
        quest.description.loadToTextView(requireView().findViewById(R.id.q_quest_description))
        val games = requireView().findViewById<LinearLayout>(R.id.q_quest_games)
        // Rows are rebuilt from scratch on every render, so a reload does not duplicate them.
        games.removeAllViews()
        quest.games.forEach { game ->
            games.addView(TextView(requireContext()).apply {
                // A finished game also shows its score, for example "Castle  8/10". Games not yet
                // finished show only their name.
                text = if (game.gameProgress is QuestGameProgress.Finished) "${game.name}  ${game.userScore}/${game.maxScore}" else game.name
            })
        }
        // The button is hidden once every game is finished, because nextGame then returns null.
        requireView().findViewById<View>(R.id.q_start_quest).setVisibilityBoolean(viewModel.nextGame(quest) != null)
        // Back from the game that finished the quest: its diploma opens.
        if (viewModel.nextGame(quest) == null && viewModel.played) {
            // The flag is cleared before navigating, so a later render of the finished quest does
            // not open the diploma again.
            viewModel.played = false
            findNavController().navigate(R.id.action_questDetailFragment_to_questDiplomaFragment, requireArguments())
        }
    }
}
