package pl.norririo.dormeren.questCommon.diploma

import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

/** A diploma screen's view model: owns the name the diploma is made out to. */
abstract class BaseQuestDiplomaViewModel(
    private val questUserNamePreferences: QuestUserNamePreferences
) : BaseCoroutineViewModel() {

    /** Called with the new name whenever the user changes it. */
    abstract fun onNameLoaded(name: String)

    fun loadUserName(): String = questUserNamePreferences.userName

    fun changeUserName(name: String) {
        questUserNamePreferences.userName = name
        onNameLoaded(name)
    }
}
