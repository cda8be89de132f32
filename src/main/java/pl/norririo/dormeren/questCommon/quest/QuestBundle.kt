package pl.norririo.dormeren.questCommon.quest

import android.os.Bundle

private const val QUEST_ID_KEY = "questId"

fun Bundle.getQuestId(): QuestId = QuestId(getInt(QUEST_ID_KEY, 0))

fun Bundle.putQuestId(questId: QuestId): Bundle = apply { putInt(QUEST_ID_KEY, questId.rawValue) }

// Same JVM signature as the extension above, hence the other JVM name.
@JvmName("putQuestIdInto")
fun putQuestId(bundle: Bundle, questId: QuestId): Bundle = bundle.putQuestId(questId)
