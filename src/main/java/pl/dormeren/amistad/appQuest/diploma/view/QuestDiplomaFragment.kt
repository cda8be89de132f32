/*
 * Shows the diploma for a finished quest using three view models. QuestDiplomaViewModel supplies
 * the title, points, time and editable user name. QuestSummaryViewModel supplies each game's score
 * and whether an upload is still pending. QuestAnswersViewModel lists the right and wrong answers
 * of whichever game row was tapped last. Edits to the name field go back to the diploma view
 * model, which renders the name into the same field.
 */
package pl.dormeren.amistad.appQuest.diploma.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.dormeren.questCommon.quest.getQuestId
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.diploma.viewData.QuestDiplomaViewState
import pl.dormeren.amistad.appQuest.questAnswers.QuestAnswersViewModel
import pl.dormeren.amistad.appQuest.questSummary.view.QuestSummaryViewModel

class QuestDiplomaFragment : Fragment(R.layout.fragment_quest_diploma) {

    private val viewModel: QuestDiplomaViewModel by viewModel()
    private val summaryViewModel: QuestSummaryViewModel by viewModel()
    private val answersViewModel: QuestAnswersViewModel by viewModel()

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Each observer is registered before the loads below are started.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        summaryViewModel.resultLiveData.observeSkipNull(viewLifecycleOwner, ::renderSummary)
        summaryViewModel.uploadPendingLiveData.observeSkipNull(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.upload_pending).setVisibilityBoolean(it)
        }
        // The answers are numbered from 1, one per line. For example, [correct, wrong] becomes "1.
        // " plus the correct text and "2. " plus the wrong text, on two lines.
        answersViewModel.answersLiveData.observeSkipNull(viewLifecycleOwner) { answers ->
            requireView().findViewById<TextView>(R.id.answers).text = answers.mapIndexed { index, answer ->
                "${index + 1}. " + getString(if (answer.isCorrect) R.string.qf_correct else R.string.qf_wrong)
            }.joinToString("\n")
        }
        // Every edit is passed to the view model, which sends the name back through renderView.
        requireView().findViewById<EditText>(R.id.user_name).doAfterTextChanged { viewModel.changeUserName(it.toString()) }
        viewModel.start(requireArguments().getQuestId())
        summaryViewModel.load(requireArguments().getQuestId())
    }

    private fun renderView(state: QuestDiplomaViewState) {
        requireView().findViewById<View>(R.id.progress).setVisibilityBoolean(state.isLoading)
        requireView().findViewById<TextView>(R.id.info_text).setVisibilityBoolean(state.showError)
        // Loading and error flags are applied even when there is no data yet. Everything below
        // needs questData.
        val data = state.questData ?: return
        requireView().findViewById<TextView>(R.id.q_quest_name).text = data.questTitle
        val name = requireView().findViewById<EditText>(R.id.user_name)
        // setText fires the text listener above. Without this comparison, each render would push
        // the name back to the view model and trigger another render, and the cursor would keep
        // resetting while typing.
        if (name.text.toString() != data.userName) name.setText(data.userName)
        // Quest points are shown against the maximum, for example "12/20".
        requireView().findViewById<TextView>(R.id.user_points).text = "${data.questUserPoints}/${data.questTotalPoints}"
        requireView().findViewById<TextView>(R.id.solved_tasks).text = data.totalUserPoints.toString()
        // The total game time is written with colons, via toStringColon.
        requireView().findViewById<TextView>(R.id.total_time).text = data.totalGameTime.toStringColon()
    }

    // Each game's score; a tap shows that game's answers.
    private fun renderSummary(result: FullQuestResult) {
        val games = requireView().findViewById<LinearLayout>(R.id.q_quest_games)
        // Rows are rebuilt on each result. Each row's click loads that game's answers into the
        // answers view.
        games.removeAllViews()
        result.games.forEach { game ->
            games.addView(TextView(requireContext()).apply {
                text = "${game.name}  ${game.userScore}/${game.maxScore}"
                onClick { answersViewModel.load(game.id) }
            })
        }
    }
}
