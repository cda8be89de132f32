/*
 * Coroutine scope tied to a lifecycle owner given at construction, so launched coroutines end when
 * that lifecycle is destroyed.
 */
package pl.norririo.library.mvvm.architecture.widgetModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

abstract class BaseWidgetModel(lifecycleOwner: LifecycleOwner) : CoroutineScope {
    final override val coroutineContext: CoroutineContext = lifecycleOwner.lifecycleScope.coroutineContext
}
