/*
 * Quest list screen limited to quests the user has started, using a view model shared across the
 * started-quests navigation graph.
 */
package pl.dormeren.amistad.appQuest.list.view

import pl.norririo.dormeren.coretreespotbridge.extensions.navGraphViewModel
import pl.dormeren.amistad.appQuest.R

class StartedQuestListFragment : BaseQuestListFragment() {

    override val viewModel: QuestListViewModel by navGraphViewModel(R.id.feature_started_quests)

    /**
     * Asks for started quests only, with no text query.
     */
    override fun loadQuests() = viewModel.loadStarted()
}
