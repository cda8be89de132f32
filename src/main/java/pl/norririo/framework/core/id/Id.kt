package pl.norririo.framework.core.id

/** Common supertype of the entity ids that navigation takes. */
interface Id
