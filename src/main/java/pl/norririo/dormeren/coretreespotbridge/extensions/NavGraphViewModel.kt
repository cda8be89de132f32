/*
 * Gives a fragment a view model scoped to a navigation graph's back stack entry, built by Koin
 * with no qualifier or parameters.
 */
package pl.norririo.dormeren.coretreespotbridge.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.navGraphViewModels

inline fun <reified VM : ViewModel> Fragment.navGraphViewModel(@IdRes navGraphId: Int): Lazy<VM> =
    navGraphViewModels(navGraphId) { KoinViewModelFactory(null, null) }
