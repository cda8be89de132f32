package pl.norririo.dormeren.coretreespotbridge.category

/** Which kind of guide item a category tree classifies. */
enum class CategoryType { PLACE, TRIP, EVENT }
