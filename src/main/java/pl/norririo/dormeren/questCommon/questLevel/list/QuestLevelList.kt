/*
 * A recycler view of QuestLevel items; the (Context, AttributeSet) constructor lets layouts
 * inflate it from XML.
 */
package pl.norririo.dormeren.questCommon.questLevel.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.dormeren.questCommon.questLevel.QuestLevel
import pl.norririo.library.lists.recyclerView.BaseRecyclerView

class QuestLevelList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<QuestLevel>(context, attrs)
