/*
 * Hands out a file provider for each file type, all bound to the application instance, so the
 * application's onCreate must already have run.
 */
package pl.norririo.framework.core_dormeren_framework.file

import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication

object DormerenFileSettings : FileSettings {
    override fun getFileProvider(type: FileType): LocalFileProvider =
        LocalFileProvider(DormerenApplication.instance, type)
}
