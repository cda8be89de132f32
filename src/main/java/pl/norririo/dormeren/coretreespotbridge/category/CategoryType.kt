/*
 * Lists the three kinds of content a category can group: places, trips and events.
 */
package pl.norririo.dormeren.coretreespotbridge.category

enum class CategoryType { PLACE, TRIP, EVENT }
