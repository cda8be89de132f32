package pl.norririo.dormeren.guideCommon.item

import android.os.Bundle

// Its getter has the JVM signature of Bundle.getItemId(), hence its own file.
val Bundle.itemId: ItemId?
    get() = getItemId()
