/*
 * Wraps an Int item id as a serializable value with data-class equality.
 */
package pl.norririo.dormeren.guideCommon.item

import java.io.Serializable
import pl.norririo.framework.core.id.Id

data class ItemId(val rawValue: Int) : Id, Serializable
