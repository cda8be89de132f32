/*
 * Caps a result list to its first count items; shorter lists stay whole.
 */
package pl.norririo.library.searchLibrary.limit

class NumberLimit private constructor(val count: Int) {
    fun <T> apply(results: List<T>): List<T> = results.take(count)

    companion object {
        fun of(count: Int) = NumberLimit(count)
    }
}
