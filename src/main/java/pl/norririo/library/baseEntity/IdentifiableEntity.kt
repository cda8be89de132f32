/*
 * Marks entities that can tell whether another shares their identity.
 */
package pl.norririo.library.baseEntity

interface IdentifiableEntity {
    fun equalsById(other: IdentifiableEntity): Boolean
}
