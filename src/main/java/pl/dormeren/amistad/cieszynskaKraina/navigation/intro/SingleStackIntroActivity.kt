/*
 * The entry activity shows HomeFragment full screen and provides an AppNavigation to it as an
 * AppNavigationProvider.
 */
package pl.dormeren.amistad.cieszynskaKraina.navigation.intro

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.get
import pl.dormeren.amistad.application_core.app.AppNavigation
import pl.dormeren.amistad.application_core.app.AppNavigationFactory
import pl.dormeren.amistad.application_core.app.AppNavigationProvider
import pl.dormeren.amistad.cieszynskaKraina.home.HomeFragment

class SingleStackIntroActivity : AppCompatActivity(), AppNavigationProvider {

    override val appNavigation: AppNavigation by lazy { get<AppNavigationFactory>().fromContext(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start. After a re-creation the fragment manager
        // restores it, and adding it again would stack two copies.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commit()
        }
    }
}
