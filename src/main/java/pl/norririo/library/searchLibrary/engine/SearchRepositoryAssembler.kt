/*
 * Collects source factories with their limits, in order. create builds an engine from one fresh
 * source per factory.
 */
package pl.norririo.library.searchLibrary.engine

import pl.norririo.library.searchLibrary.limit.NumberLimit

class SearchRepositoryAssembler {
    private val factories = mutableListOf<Pair<SearchSource.Factory<Any?>, NumberLimit>>()

    fun withSource(factory: SearchSource.Factory<Any?>, limit: NumberLimit) = apply { factories += factory to limit }

    fun create() = SearchEngine(factories.map { (factory, limit) -> factory.create() to limit })
}
