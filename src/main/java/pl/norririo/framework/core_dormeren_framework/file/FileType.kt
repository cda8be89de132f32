/*
 * File kinds, each with its own subdirectory name.
 */
package pl.norririo.framework.core_dormeren_framework.file

enum class FileType(val directoryName: String) {
    QUEST("quest"),
    AUDIO("audio"),
}
