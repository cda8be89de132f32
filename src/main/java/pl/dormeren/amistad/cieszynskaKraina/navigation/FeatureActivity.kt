/*
 * Hosts one feature screen: a DrawerLayout holding a navigation host frame and the drawer menu,
 * whose clicks go to this activity's AppNavigation. The start destination of the shared nav graph
 * comes from the GRAPH extra, and its arguments come from the ARGS extra; intent() fills both.
 * openMenu lets the screens shown in the host open the drawer.
 */
package pl.dormeren.amistad.cieszynskaKraina.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import org.koin.android.ext.android.get
import pl.dormeren.amistad.application_core.app.AppNavigation
import pl.dormeren.amistad.application_core.app.AppNavigationFactory
import pl.dormeren.amistad.application_core.app.AppNavigationProvider
import pl.dormeren.amistad.application_core.drawer.DrawerNavigation
import pl.dormeren.amistad.cieszynskaKraina.R
import pl.norririo.framework.core.base.DrawerMenuView

class FeatureActivity : AppCompatActivity(), AppNavigationProvider, DrawerMenuView {

    /**
     * Lazy, so the factory is looked up from Koin only on first use, when onCreate wires up the
     * drawer.
     */
    override val appNavigation: AppNavigation by lazy { get<AppNavigationFactory>().fromContext(this) }

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawer: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drawerLayout = DrawerLayout(this)
        // DrawerLayout treats its first child as the content, so the full-size host frame must be
        // added before the drawer view.
        drawerLayout.addView(FrameLayout(this).apply { id = R.id.app_nav_host }, MATCH_PARENT, MATCH_PARENT)
        drawer = layoutInflater.inflate(R.layout.drawer_menu, drawerLayout, false) as ViewGroup
        drawerLayout.addView(drawer)
        setContentView(drawerLayout)
        DrawerNavigation(appNavigation, this).initClicks(drawer)

        // After a re-creation the fragment manager has already restored the host, so a new one is
        // added only on the first creation. commitNow attaches it before its navController is read
        // below.
        val host = supportFragmentManager.findFragmentById(R.id.app_nav_host) as NavHostFragment?
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction()
                    .add(R.id.app_nav_host, it)
                    .setPrimaryNavigationFragment(it)
                    .commitNow()
            }
        // Set again after a re-creation too: the controller restores its back stack onto the graph.
        host.navController.run {
            val graph = navInflater.inflate(R.xml.nav_graph)
            // Without a GRAPH extra, the graph starts at feature_home.
            graph.startDestination = intent.getIntExtra(GRAPH, R.id.feature_home)
            setGraph(graph, intent.getBundleExtra(ARGS))
        }
    }

    override fun openMenu() = drawerLayout.openDrawer(drawer)

    companion object {
        private const val GRAPH = "pl.dormeren.amistad.cieszynskaKraina.navigation.GRAPH"
        private const val ARGS = "pl.dormeren.amistad.cieszynskaKraina.navigation.ARGS"

        fun intent(context: Context, graphId: Int, args: Bundle?): Intent =
            Intent(context, FeatureActivity::class.java).putExtra(GRAPH, graphId).putExtra(ARGS, args)
    }
}
