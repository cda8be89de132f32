package pl.norririo.library.searchLibrary.limit

/** At most count results taken from one source. */
class NumberLimit private constructor(val count: Int) {
    fun <T> apply(results: List<T>): List<T> = results.take(count)

    companion object {
        fun of(count: Int) = NumberLimit(count)
    }
}
