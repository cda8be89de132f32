/*
 * Resolves files inside a folder for each type under the app's private files directory, and shares
 * them as content URIs through FileProvider.
 */
package pl.norririo.framework.core_dormeren_framework.file

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class LocalFileProvider(private val context: Context, val type: FileType) {

    /**
     * The folder is created on every access, so it exists before any file is read or written.
     */
    val directory: File
        get() = File(context.filesDir, type.directoryName).apply { mkdirs() }

    fun getFile(fileName: String): File = File(directory, fileName)

    fun exists(fileName: String): Boolean = getFile(fileName).exists()

    /**
     * The authority is the package name plus .fileprovider; it must match the provider declared in
     * the manifest, or getUriForFile throws.
     */
    fun getUri(fileName: String): Uri =
        FileProvider.getUriForFile(context, context.packageName + AUTHORITY_SUFFIX, getFile(fileName))

    companion object {
        const val AUTHORITY_SUFFIX = ".fileprovider"
    }
}
