package pl.norririo.framework.core_dormeren_framework.file

import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication

/** The default layout: each file type in its directory under the application's files dir. */
object DormerenFileSettings : FileSettings {
    override fun getFileProvider(type: FileType): LocalFileProvider =
        LocalFileProvider(DormerenApplication.instance, type)
}
