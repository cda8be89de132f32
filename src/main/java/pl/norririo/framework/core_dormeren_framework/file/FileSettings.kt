/*
 * Supplies a local file provider for a given file type.
 */
package pl.norririo.framework.core_dormeren_framework.file

interface FileSettings {
    fun getFileProvider(type: FileType): LocalFileProvider
}
