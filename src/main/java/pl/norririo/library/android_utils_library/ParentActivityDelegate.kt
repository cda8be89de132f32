/*
 * Returns the host activity as T. requireActivity throws when the fragment is detached, and
 * because the cast is unchecked, a wrong type fails only where the value is used.
 */
package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ParentActivityDelegate<T> : ReadOnlyProperty<Fragment, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = thisRef.requireActivity() as T
}
