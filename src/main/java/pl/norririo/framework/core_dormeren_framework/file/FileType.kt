package pl.norririo.framework.core_dormeren_framework.file

/** A category of downloaded files, kept in its own directory of the app's internal files. */
enum class FileType(val directoryName: String) {
    QUEST("quest"),
    AUDIO("audio"),
}
