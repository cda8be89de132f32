package pl.norririo.dormeren.guideCommon.item

import java.io.Serializable
import pl.norririo.framework.core.id.Id

/** Identifies a place, trip, event or article; the four share one id space. */
data class ItemId(val rawValue: Int) : Id, Serializable
