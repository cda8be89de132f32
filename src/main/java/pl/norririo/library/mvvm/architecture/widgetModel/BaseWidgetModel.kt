package pl.norririo.library.mvvm.architecture.widgetModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/** The model of a widget inside a screen: a coroutine scope cancelled when the owner is destroyed. */
abstract class BaseWidgetModel(lifecycleOwner: LifecycleOwner) : CoroutineScope {
    final override val coroutineContext: CoroutineContext = lifecycleOwner.lifecycleScope.coroutineContext
}
