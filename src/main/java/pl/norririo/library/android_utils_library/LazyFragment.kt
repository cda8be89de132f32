/*
 * Property delegate that builds a value on first read and caches it. If the fragment already has a
 * view, the cache is cleared when that view is destroyed, so the next read builds a new value. A
 * value built before the view exists stays cached for the fragment's lifetime.
 */
package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <T> Fragment.lazyFragment(initializer: () -> T): ReadOnlyProperty<Fragment, T> = ViewLazy(initializer)

private class ViewLazy<T>(private val initializer: () -> T) : ReadOnlyProperty<Fragment, T> {
    private var value: Lazy<T>? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        value?.let { return it.value }
        val created = lazyOf(initializer())
        value = created
        if (thisRef.view != null) {
            thisRef.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) value = null
            })
        }
        return created.value
    }
}
