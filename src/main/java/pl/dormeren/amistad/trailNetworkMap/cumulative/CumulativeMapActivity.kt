/*
 * Hosts the cumulative map. It adds CumulativeMapFragment and implements CumulativeMapPort,
 * forwarding most calls to CumulativeMapViewModel. The CumulativeMapPolicy comes from the intent
 * built by start. For navigation, the end point is set at once; the start point comes from the
 * last cached location or, if there is none, from MapNavigationViewModel once that supplies one.
 * The poi filter shows a checkable category tree and reloads places and events with the checked
 * categories.
 */
package pl.dormeren.amistad.trailNetworkMap.cumulative

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.dormeren.amistad.appCategories.CategoryHierarchyList
import pl.dormeren.amistad.appCategories.screen.CategoryListViewModel
import pl.dormeren.amistad.appCategories.viewEntity.CategoryHierarchyParent
import pl.dormeren.amistad.appCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.dormeren.amistad.application_core.app.AppNavigationFactory
import pl.dormeren.amistad.trailNetworkMap.R
import pl.dormeren.amistad.trailNetworkMap.cumulative.map.CumulativeMapFragment
import pl.dormeren.amistad.trailNetworkMap.cumulative.map.CumulativeMapPort
import pl.dormeren.amistad.trailNetworkMap.cumulative.map.CumulativeMapViewModel
import pl.dormeren.amistad.trailNetworkMap.navigation.MapNavigationViewModel
import pl.norririo.dormeren.coretreespotbridge.category.CategoryType
import pl.norririo.dormeren.guideCommon.category.Category
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.dormeren.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent

class CumulativeMapActivity : AppCompatActivity(), CumulativeMapPort {

    /**
     * The policy is read from the intent again on each access. The cast throws if the extra is
     * missing, so the activity must be opened through start.
     */
    override val policy: CumulativeMapPolicy
        get() = intent.getSerializableExtra(POLICY) as CumulativeMapPolicy

    /**
     * These Koin view models are scoped to this activity and kept across configuration changes.
     */
    private val viewModel by viewModel<CumulativeMapViewModel>()
    private val navigationViewModel by viewModel<MapNavigationViewModel>()
    private val appNavigation by lazy { get<AppNavigationFactory>().fromContext(this) }
    private val categoryListViewModel by viewModel<CategoryListViewModel>()
    /**
     * Null until the first filter dialog loads it. Later dialogs reuse the same objects instead of
     * querying again.
     */
    private var poiCategories: List<CategoryHierarchyParent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.map_activity)
        // The fragment is added only on the first creation; after a re-creation the fragment
        // manager restores it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.map_container, CumulativeMapFragment()).commit()
        }
        // A start point that MapNavigationViewModel supplies later is forwarded to the map view
        // model.
        navigationViewModel.startPointData.observeEvent(this, viewModel::setNavigationStartPoint)
    }

    override fun selectEndNavigationPoint(latLng: LatLngAlt) {
        viewModel.setNavigationEndPoint(latLng)
        // With no cached location fix, toLatLng gives null, so the start point is awaited instead.
        getLastCachedLocation().toLatLng()?.let(viewModel::setNavigationStartPoint) ?: navigationViewModel.awaitStartPoint()
    }

    override fun deselectTrip() = viewModel.deselectTrip()

    // The checkable category tree of places and events; closing it reloads the pois with the checked ones.
    override fun openPoiFilter() {
        val list = CategoryHierarchyList(this, null)
        list.initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))
        // The tree loads in the lifecycle scope while the dialog is already showing. On the first
        // load, place categories and then event categories are fetched and joined into one list.
        lifecycleScope.launch {
            val parents = poiCategories ?: listOf(CategoryType.PLACE, CategoryType.EVENT)
                .flatMap { categoryListViewModel.getSingleCategoryCategories(it) }
            poiCategories = parents
            list.renderCategories(parents)
        }
        // The positive button has no handler of its own: confirming just closes the dialog. The
        // reload runs on every dismissal, including back.
        AlertDialog.Builder(this).setView(list).setPositiveButton(R.string.confirm, null).setOnDismissListener {
            // Dismissing the dialog before the first load finishes finds no categories and changes
            // nothing.
            val parents = poiCategories ?: return@setOnDismissListener
            // Only child categories become filters; a checked parent adds nothing by itself.
            val checked = parents.flatMap { it.getSelectedCategories() }.filterIsInstance<Category.Child>()
            policy.loadPolicies.forEach {
                // Added to the map's own modifiers: a list's category filter still holds.
                val modifiers = it.modifiers + ItemModifier.Category(checked)
                // Policies of other kinds, such as trips, are not reloaded.
                if (it is CumulativeMapLoadPolicy.Places) viewModel.loadPois(modifiers)
                if (it is CumulativeMapLoadPolicy.Events) viewModel.loadEvents(modifiers)
            }
        }.show()
    }

    /**
     * A tap on an empty spot of the map clears the selected trip, just as deselectTrip does.
     */
    override fun onEmptyPlaceInMapClicked() = viewModel.deselectTrip()

    override fun selectPlace(id: ItemId) = appNavigation.openPlaceDetail(id)

    override fun selectTrip(id: ItemId) = viewModel.selectTrip(id)

    companion object {
        private const val POLICY = "policy"

        fun start(context: Context, policy: CumulativeMapPolicy) {
            // A context that is not an Activity needs NEW_TASK to start an activity, as in
            // DefaultAppNavigation.start.
            val intent = Intent(context, CumulativeMapActivity::class.java).putExtra(POLICY, policy)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
