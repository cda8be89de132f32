package pl.norririo.dormeren.coretreespotbridge.multimedia

/** The resolution asked of the server for an image; [key] is its name in the media request. */
enum class ImageSize(val key: String) { MEDIUM("medium") }
