/*
 * Screen state: loading and error flags, plus diploma data once loaded.
 */
package pl.dormeren.amistad.appQuest.diploma.viewData

data class QuestDiplomaViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val questData: QuestData? = null
)
