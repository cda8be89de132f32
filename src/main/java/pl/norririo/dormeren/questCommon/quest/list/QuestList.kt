/*
 * A recycler view of Quest items; the (Context, AttributeSet) constructor lets layouts inflate it
 * from XML.
 */
package pl.norririo.dormeren.questCommon.quest.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.dormeren.questCommon.quest.Quest
import pl.norririo.library.lists.recyclerView.BaseRecyclerView

class QuestList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Quest>(context, attrs)
