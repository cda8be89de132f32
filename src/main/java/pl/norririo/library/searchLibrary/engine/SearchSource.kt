/*
 * A suspending search over one source, created by its factory.
 */
package pl.norririo.library.searchLibrary.engine

interface SearchSource<out T> {
    suspend fun search(query: String): List<T>

    fun interface Factory<out T> {
        fun create(): SearchSource<T>
    }
}
