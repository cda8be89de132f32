/*
 * Base view model that reads the stored quest user name and, when the name changes, saves it
 * before notifying the subclass through onNameLoaded.
 */
package pl.norririo.dormeren.questCommon.diploma

import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

abstract class BaseQuestDiplomaViewModel(
    private val questUserNamePreferences: QuestUserNamePreferences
) : BaseCoroutineViewModel() {

    abstract fun onNameLoaded(name: String)

    fun loadUserName(): String = questUserNamePreferences.userName

    fun changeUserName(name: String) {
        questUserNamePreferences.userName = name
        onNameLoaded(name)
    }
}
