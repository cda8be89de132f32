/*
 * Keeps a ListFilterView in step with the current item modifiers. After startListening, each list
 * from the LiveData is searched for its first Category modifier. The number of categories in that
 * modifier decides which SelectedCategory the view is bound to.
 */
package pl.dormeren.amistad.appGuideUi.listFilter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.guideCommon.category.Category
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier

class ListFilterWidget(
    private val listFilterView: ListFilterView,
    private val modifiersData: LiveData<List<ItemModifier>>
) {

    fun startListening(lifecycleOwner: LifecycleOwner) {
        modifiersData.observeSkipNull(lifecycleOwner, ::handleNewModifiers)
    }

    private fun handleNewModifiers(modifiers: List<ItemModifier>) {

        val category =
            modifiers.filterIsInstance<ItemModifier.Category>().firstOrNull() ?: let {
                listFilterView.bind(categoryModifierNotFound())
                return
            }

        listFilterView.bind(categoryModifierFound(category.categories))
    }

    private fun categoryModifierNotFound(): ListFilterView.SelectedCategory.None =
        ListFilterView.SelectedCategory.None

    private fun categoryModifierFound(categories: List<Category.Child>): ListFilterView.SelectedCategory =
        when (categories.size) {
            0 -> {
                ListFilterView.SelectedCategory.None
            }
            1 -> {
                val onlyCategory = categories.first()

                ListFilterView.SelectedCategory.Concrete(
                    onlyCategory.name,
                    onlyCategory.getIconPhoto(ImageSize.MEDIUM)
                )
            }

            else -> {
                ListFilterView.SelectedCategory.Many
            }
        }

}
