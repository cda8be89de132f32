package pl.dormeren.amistad.appGuide.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import pl.norririo.dormeren.guideCommon.modifier.ItemModifier

abstract class ModifiersFragment(contentLayoutId: Int) : Fragment(contentLayoutId) {

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // A retained instance survives configuration changes, so onDestroy and its snapshot
        // clearing do not run then.
        retainInstance = true
        loadModifiersToStartWith()
    }

    private fun loadModifiersToStartWith() {
        //-----------------------------
        // Load Model
        //-----------------------------
        //get from current Store only
        var modifiers = getSnapshot()

        //or, if modifiers in store were not initialized, use default values
        if (modifiers.isEmpty()) {
            modifiers = getDefaults()
        }

        //pass them to view/etc...
        loadForModifiers(modifiers)
    }

    override fun onDestroyView() {
        //-----------------------------
        // View
        //-----------------------------
        val screenModifiers = gatherModifiers()

        //-----------------------------
        // Store Model
        //-----------------------------
        /*
        Save them into store
         */
        saveSnapshot(screenModifiers)

        // Modifiers are gathered before super, while the views still exist.
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Clearing on final destroy makes the next new instance start from defaults.
        super.onDestroy()

        //clear the stored snapshot
        saveSnapshot(listOf())
    }

    // ------------------------
    // Load state for modifiers
    // ------------------------
    protected abstract fun loadForModifiers(modifiersToLoad: List<ItemModifier>)

    protected abstract fun getDefaults(): List<ItemModifier>
    protected abstract fun getSnapshot(): List<ItemModifier>
    protected abstract fun gatherModifiers(): List<ItemModifier>
    protected abstract fun saveSnapshot(snapshot: List<ItemModifier>)
}
