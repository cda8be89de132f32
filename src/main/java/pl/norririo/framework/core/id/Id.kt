/*
 * Marker interface with no members, for id types.
 */
package pl.norririo.framework.core.id

interface Id
