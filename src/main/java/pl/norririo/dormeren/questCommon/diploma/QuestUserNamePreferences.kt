/*
 * Contract for a quest user name that can be read and written.
 */
package pl.norririo.dormeren.questCommon.diploma

interface QuestUserNamePreferences {
    var userName: String
}
