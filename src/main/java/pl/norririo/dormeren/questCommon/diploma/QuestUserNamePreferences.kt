package pl.norririo.dormeren.questCommon.diploma

/** The name printed on diplomas; empty until the user gives one. */
interface QuestUserNamePreferences {
    var userName: String
}
