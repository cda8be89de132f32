package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** The host activity seen as T, looked up on each read, since the fragment may be built before it is attached. */
class ParentActivityDelegate<T> : ReadOnlyProperty<Fragment, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = thisRef.requireActivity() as T
}
