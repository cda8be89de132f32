/*
 * Lists trip difficulties; stored strings must match these names exactly because
 * SqlGuideRepository parses them with valueOf.
 */
package pl.norririo.dormeren.guideCommon.trip

enum class TripDifficulty { EASY, MEDIUM, HARD }
