/*
 * Links a favourite toggle view to the favourites model for one item. startListening loads the
 * initial state and sets the click toggle.
 */
package pl.dormeren.amistad.appGuide.favourites.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pl.dormeren.amistad.appGuideUi.favourites.FavouritesView
import pl.norririo.dormeren.guideCommon.item.ItemId

class FavouritesWidget(
    private val view: FavouritesView,
    private val model: FavouritesWidgetModel,
    private val itemId: ItemId,
    private val listener: FavouritesStateListener
) {
    fun startListening(lifecycleOwner: LifecycleOwner) {
        // The first state arrives asynchronously, so a click before it arrives acts on the view's
        // starting value.
        lifecycleOwner.lifecycleScope.launch { view.isFavourite = model.isFavourite(itemId) }
        view.setOnClickListener {
            // The view and the listener are updated right after the model call, without waiting
            // for it to finish.
            if (view.isFavourite) {
                model.removeFromFavourites(itemId)
                view.isFavourite = false
                listener.onRemoved(itemId)
            } else {
                model.addToFavourites(itemId)
                view.isFavourite = true
                listener.onAdded(itemId)
            }
        }
    }
}
