/*
 * Adds a tab listener that reacts only to selection and passes the tab, which may be null;
 * unselect and reselect are ignored.
 */
package pl.dormeren.amistad.appGuideUi.extensions

import com.google.android.material.tabs.TabLayout

fun TabLayout.addOnSelectedListener(listener: (TabLayout.Tab?) -> Unit) =
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) = listener(tab)
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    })
