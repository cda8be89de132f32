/*
 * A screen for filtering a trip, event or place list by category. The listType argument picks the
 * category type, the navigation graph and the list view model. loadForModifiers fills a checkable
 * category tree from the list's modifiers. gatherModifiers reads the checked rows back as one
 * category modifier. saveSnapshot writes a chosen snapshot into the list view model, replacing
 * only its category modifiers. Confirm navigates up.
 */
package pl.dormeren.amistad.appGuide.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.dormeren.amistad.appCategories.CategoryHierarchyList
import pl.dormeren.amistad.appCategories.screen.CategoryListViewModel
import pl.dormeren.amistad.appCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.event.list.view.EventListViewModel
import pl.dormeren.amistad.appGuide.place.list.view.PlaceListViewModel
import pl.dormeren.amistad.appGuide.trip.list.view.TripListViewModel
import pl.norririo.dormeren.coretreespotbridge.category.CategoryType
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.dormeren.guideCommon.category.Category
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier

class ModifiersListFragment : ModifiersFragment(0) {

    private val categoryListViewModel: CategoryListViewModel by viewModel()

    /**
     * Maps listType to the category type, the graph id and the view model class. For example,
     * "events" gives EVENT, feature_events and EventListViewModel. A missing or unknown value
     * falls back to places.
     */
    private val target by lazy {
        when (arguments?.getString("listType")) {
            "trips" -> Triple(CategoryType.TRIP, R.id.feature_trips, TripListViewModel::class.java)
            "events" -> Triple(CategoryType.EVENT, R.id.feature_events, EventListViewModel::class.java)
            else -> Triple(CategoryType.PLACE, R.id.feature_places, PlaceListViewModel::class.java)
        }
    }

    // The list's own view model, scoped to the list's graph this screen belongs to.
    private val listViewModel by lazy {
        // Takes the view model store of the list's graph, so that graph must be on the back stack
        // or getViewModelStoreOwner throws.
        ViewModelProvider(findNavController().getViewModelStoreOwner(target.second), KoinViewModelFactory(null, null))
            .get(target.third)
    }

    private val listModifiers: LiveData<List<ItemModifier>>
        get() = when (val model = listViewModel) {
            is TripListViewModel -> model.itemModifierData
            is EventListViewModel -> model.itemModifierData
            else -> (model as PlaceListViewModel).itemModifierData
        }

    private fun applyToList(modifiers: List<ItemModifier>) = when (val model = listViewModel) {
        is TripListViewModel -> model.loadWithModifiers(modifiers)
        is EventListViewModel -> model.loadWithModifiers(modifiers)
        else -> (model as PlaceListViewModel).loadWithModifiers(modifiers)
    }

    /**
     * Released in onDestroyView, so later reads return null instead of a destroyed view.
     */
    private var list: CategoryHierarchyList? = null
    private var snapshot: List<ItemModifier> = emptyList()
    /**
     * The modifiers last passed to loadForModifiers. gatherModifiers returns them while no rows
     * are shown.
     */
    private var shownModifiers: List<ItemModifier> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            list = CategoryHierarchyList(context, null).also {
                it.initialize(CheckableCategoryHierarchyViewHolderManager(inflater))
                // A height of 0 with weight 1 gives the list all the height the confirm button
                // leaves.
                addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            }
            addView(MaterialButton(context).apply {
                setText(R.string.confirm)
                setOnClickListener { findNavController().navigateUp() }
            })
        }

    override fun onDestroyView() {
        super.onDestroyView()
        list = null
    }

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        shownModifiers = modifiersToLoad
        // Only the first Category modifier counts. With none present, the set is empty.
        val chosen = modifiersToLoad.filterIsInstance<ItemModifier.Category>().firstOrNull()?.categories.orEmpty()
            .map { it.id }.toSet()
        viewLifecycleOwner.lifecycleScope.launch {
            val parents = categoryListViewModel.getSingleCategoryCategories(target.first)
            // No chosen category means any: every row stays checked.
            if (chosen.isNotEmpty()) parents.forEach { parent ->
                parent.children.forEach { it.isChecked = it.child.id in chosen }
                // A childless parent is checked by its own id. For a parent with children, the
                // result depends on all of its children being checked.
                parent.isChecked = if (parent.children.isEmpty()) parent.parent.id in chosen else parent.allChildrenChecked
            }
            list?.renderCategories(parents)
        }
    }

    override fun getDefaults(): List<ItemModifier> = listModifiers.value.orEmpty()

    override fun getSnapshot(): List<ItemModifier> = snapshot

    override fun gatherModifiers(): List<ItemModifier> {
        // Returns an empty list before the list exists or after the view is destroyed.
        val parents = list?.parents.orEmpty()
        if (parents.isEmpty()) return shownModifiers
        val checked = parents.flatMap { it.getSelectedCategories() }.filterIsInstance<Category.Child>()
        // Counts the rows that can be picked: each child, or the parent itself when it has no
        // children. For example, A with 3 children plus childless B gives 4.
        val leaves = parents.sumOf { maxOf(it.children.size, 1) }
        // When every pickable row is checked, for example 4 of 4, the result is an empty category
        // list, which loadForModifiers reads as any category.
        return listOf(ItemModifier.Category(if (checked.size == leaves) emptyList() else checked))
    }

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        this.snapshot = snapshot
        // An empty snapshot is stored but never sent to the list.
        if (snapshot.isEmpty()) return
        val current = listModifiers.value.orEmpty()
        // Keeps the current non-category modifiers and appends the snapshot. For example, current
        // [StartDate, Category(x)] with snapshot [Category(y)] gives [StartDate, Category(y)].
        val chosen = current.filterNot { it is ItemModifier.Category } + snapshot
        // Reloads the list only when the combined modifiers differ from the current ones.
        if (chosen != current) applyToList(chosen)
    }
}
