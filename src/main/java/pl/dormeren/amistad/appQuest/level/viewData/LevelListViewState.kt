package pl.dormeren.amistad.appQuest.level.viewData

import pl.norririo.dormeren.questCommon.questLevel.QuestLevel

/**
 * State for level list feature.
 */
data class LevelListViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val levels: List<QuestLevel> = listOf()
)
