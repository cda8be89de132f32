/*
 * Names image sizes, each with its key string; only MEDIUM exists.
 */
package pl.norririo.dormeren.coretreespotbridge.multimedia

enum class ImageSize(val key: String) { MEDIUM("medium") }
