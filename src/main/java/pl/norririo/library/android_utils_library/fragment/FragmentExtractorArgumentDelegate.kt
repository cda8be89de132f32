/*
 * Reads a value from the fragment's arguments with the extractor on first access and returns the
 * cached value on every later read. The arguments must be set, or requireArguments throws.
 */
package pl.norririo.library.android_utils_library.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentExtractorArgumentDelegate<T>(private val extractor: (Bundle) -> T) : ReadOnlyProperty<Fragment, T> {
    private var extracted: Lazy<T>? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        (extracted ?: lazyOf(extractor(thisRef.requireArguments())).also { extracted = it }).value
}
