/*
 * Shows a category hierarchy for the category type taken from the fragment's arguments, and
 * navigates to the place list when a category is clicked. Once the view exists, it sets up the
 * list, colors the status bar and wires the bottom bar's navigation button to the drawer.
 * Categories come from a view model shared within the categories navigation graph. They are
 * rendered from a coroutine tied to the view lifecycle.
 */
package pl.dormeren.amistad.appGuide.categories

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomappbar.BottomAppBar
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.guide.extensions.putCategoryId
import pl.norririo.library.android_utils_library.fragment.FragmentExtractorArgumentDelegate
import pl.norririo.library.android_utils_library.putTitle
import pl.norririo.dormeren.coretreespotbridge.category.CategoryType
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.dormeren.coretreespotbridge.extensions.getCategoryType
import pl.dormeren.amistad.appCategories.CategoryHierarchyList
import pl.dormeren.amistad.appCategories.screen.CategoryListViewModel
import pl.dormeren.amistad.appCategories.viewHolder.noncheckable.CategoryHierarchyViewHolderManager
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.util.prepareStatusBar

/**
 * Screen with a hierarchy of categories
 */
class CategoryListScreenFragment : Fragment(R.layout.fragment_category_list) {

    /**
     * Read from the arguments through getCategoryType, it selects which categories the view model
     * returns.
     */
    private val categoryType by FragmentExtractorArgumentDelegate<CategoryType> { it.getCategoryType() }


    // view model scoped to the categories navigation graph
    private val viewModel: CategoryListViewModel by createViewModelLazy(
        CategoryListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_categories).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupNormalList()
        // context!! throws if the fragment is detached, but onViewCreated runs while it is
        // attached.
        prepareStatusBar(requireActivity(), context!!, R.color.outrageous_orange)
        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {
        // The safe call skips wiring if the layout has no bottom bar, and the click does nothing
        // unless the hosting context implements DrawerMenuView.
        requireView().findViewById<BottomAppBar>(R.id.bottom_app_bar)?.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
    }


    private fun setupNormalList() {
        requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_single_noncheckable).let { hierarchyList ->
            hierarchyList.initialize(CategoryHierarchyViewHolderManager(layoutInflater))
            // The block runs only while the view is at least started and is cancelled when the
            // view is destroyed, so rendering never touches a destroyed view.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                requireView().findViewById<CategoryHierarchyList>(R.id.category_list_hierarchy_single_noncheckable).renderCategories(
                    viewModel.getSingleCategoryCategories(categoryType)
                )
            }

            // Each click passes the clicked category's id and its name as title to the place list.
            hierarchyList.addOnClickListener {
                val bundle = Bundle()
                // putCategoryId returns the bundle, which lets putTitle chain onto the same
                // bundle.
                bundle.putCategoryId(it.id).putTitle(it.name)
                findNavController().navigate(
                    R.id.action_navCategoryListFragment_to_PlaceListFragment, bundle
                )
            }
        }
    }
}
