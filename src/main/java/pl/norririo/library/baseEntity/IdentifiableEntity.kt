package pl.norririo.library.baseEntity

/** An entity with an identity apart from its content; lists use it to tell the same row apart from a changed one. */
interface IdentifiableEntity {
    fun equalsById(other: IdentifiableEntity): Boolean
}
