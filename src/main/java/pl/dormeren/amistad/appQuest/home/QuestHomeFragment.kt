/*
 * Builds the quest home screen: a user account widget, a ranking widget and two horizontal quest
 * lists, all quests and started quests, fed from one view model. onViewStateRestored wires widgets
 * and links, observes viewStateLiveData and then calls start. Each observed state goes through
 * renderView, which rebuilds both lists; tapping a thumbnail puts the quest id in a bundle and
 * opens quest detail. The started-quests section is hidden when its list is empty.
 */
package pl.dormeren.amistad.appQuest.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.applicationCoreUi.snapHelper.StartSnapHelper
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.dormeren.questCommon.quest.Quest
import pl.norririo.dormeren.questCommon.quest.putQuestId
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.list.thumbnail.QuestThumbnailViewHolderManager
import pl.dormeren.amistad.appQuest.ranking.widget.RankingActionListener
import pl.dormeren.amistad.appQuest.ranking.widget.RankingWidget
import pl.dormeren.amistad.appQuest.user.widget.UserAccountActionListener
import pl.dormeren.amistad.appQuest.user.widget.UserAccountWidget

/**
 * The layout passed to the Fragment constructor is inflated for this fragment, so every
 * findViewById below relies on that layout's ids.
 */
class QuestHomeFragment : Fragment(R.layout.fragment_quest_intro) {

    // View model shared within the quest home navigation graph, created by Koin
    private val viewModel: QuestHomeViewModel by createViewModelLazy(
        QuestHomeViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_quest_home).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Runs once the view exists and its saved state is restored, so requireView() is valid; it
     * runs again for each new view, adding fresh widgets and observers tied to viewLifecycleOwner.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Sign-up and sign-in clicks navigate to their features; the lambda given to
        // startListening navigates to the user profile feature.
        UserAccountWidget(userAccountView = requireView().findViewById<View>(R.id.layout_user_account),
            widgetModel = viewModel.userAccountWidgetModel,
            userAccountActionListener = object : UserAccountActionListener {
                override fun onSignUpClicked() {
                    findNavController().navigate(R.id.action_questHomeFragment_to_feature_sign_up)
                }

                override fun onSignInClicked() {
                    findNavController().navigate(R.id.action_questHomeFragment_to_feature_sign_in)
                }
            })
            .apply { startListening(viewLifecycleOwner) { findNavController().navigate(R.id.action_questHomeFragment_to_feature_user_profile) } }
        RankingWidget(view = requireView().findViewById<View>(R.id.ranking_layout),
            rankingWidgetModel = viewModel.rankingWidgetModel,
            object : RankingActionListener {
                override fun onFullRankingClicked() {
                    findNavController().navigate(R.id.action_questHomeFragment_to_feature_ranking)
                }
            })
            .apply { startListening(viewLifecycleOwner) }
        // The observer is registered before start() is called.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        viewModel.start()

        requireView().findViewById<TextView>(R.id.all_quests).onClick {
            findNavController().navigate(R.id.action_questHomeFragment_to_feature_quests)
        }

        requireView().findViewById<TextView>(R.id.all_started_quests).onClick {
            findNavController().navigate(R.id.action_questHomeFragment_to_feature_started_quests)
        }

        // Both lists snap items to their start edge; the helpers are attached once per view, while
        // layout managers and adapters are replaced on every render.
        StartSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.quests_list))
        StartSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.started_quests_list))
    }

    /**
     * Public so it can be passed as ::renderView; it redraws both lists from one state object.
     */
    fun renderView(questIntroViewState: QuestIntroViewState) {

        renderQuestList(questIntroViewState.quests)
        renderStartedQuestList(questIntroViewState.startedQuests)
    }

    /**
     * Each call installs a new layout manager and a new adapter, so the previous adapter and the
     * scroll position are dropped on every render.
     */
    private fun renderQuestList(quests: List<Quest>) {
        requireView().findViewById<RecyclerView>(R.id.quests_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val questsAdapter = DifferentialListAdapter(QuestThumbnailViewHolderManager())

        requireView().findViewById<RecyclerView>(R.id.quests_list).adapter = questsAdapter

        // row.id is put into a new Bundle with putQuestId and passed as arguments to the quest
        // detail destination.
        questsAdapter.setOnViewClicked { _, _, row ->

            val extra = putQuestId(Bundle(), row.id)

            findNavController().navigate(R.id.action_questHomeFragment_to_quest_detail_feature, extra)
        }

        // toMutableList makes a new list, so the adapter does not hold the view state's own list.
        questsAdapter.submitList(quests.toMutableList())
    }

    private fun renderStartedQuestList(startedQuests: List<Quest>) {
        requireView().findViewById<RecyclerView>(R.id.started_quests_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val startedQuestsAdapter = DifferentialListAdapter(QuestThumbnailViewHolderManager())

        requireView().findViewById<RecyclerView>(R.id.started_quests_list).adapter = startedQuestsAdapter

        startedQuestsAdapter.setOnViewClicked { _, _, row ->

            val extra = putQuestId(Bundle(), row.id)

            findNavController().navigate(R.id.action_questHomeFragment_to_quest_detail_feature, extra)
        }

        // An empty list hides the heading, the see-all link, the arrow and the list; a non-empty
        // one shows them again, since an earlier state may have hidden them.
        if (startedQuests.isEmpty()) {
            requireView().findViewById<TextView>(R.id.continue_game_text).hideView()
            requireView().findViewById<TextView>(R.id.all_started_quests).hideView()
            requireView().findViewById<ImageView>(R.id.more_started_quests_arrow).hideView()
            requireView().findViewById<RecyclerView>(R.id.started_quests_list).hideView()

        } else {
            requireView().findViewById<TextView>(R.id.continue_game_text).showView()
            requireView().findViewById<TextView>(R.id.all_started_quests).showView()
            requireView().findViewById<ImageView>(R.id.more_started_quests_arrow).showView()
            requireView().findViewById<RecyclerView>(R.id.started_quests_list).showView()
        }

        startedQuestsAdapter.submitList(startedQuests.toMutableList())
    }


}
