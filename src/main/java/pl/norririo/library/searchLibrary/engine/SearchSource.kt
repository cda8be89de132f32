package pl.norririo.library.searchLibrary.engine

/** One kind of searchable content. */
interface SearchSource<out T> {
    /** Matches for query, best first; the engine keeps only as many as the source's limit allows. */
    suspend fun search(query: String): List<T>

    /** Creates the source when the engine is assembled. */
    fun interface Factory<out T> {
        fun create(): SearchSource<T>
    }
}
