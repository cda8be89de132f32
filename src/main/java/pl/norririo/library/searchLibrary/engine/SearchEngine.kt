/*
 * Queries each source in order and joins their results, each cut to its own limit.
 */
package pl.norririo.library.searchLibrary.engine

import pl.norririo.library.searchLibrary.limit.NumberLimit

class SearchEngine internal constructor(private val sources: List<Pair<SearchSource<Any?>, NumberLimit>>) {
    suspend fun search(query: String): List<Any?> =
        sources.flatMap { (source, limit) -> limit.apply(source.search(query)) }
}
