/*
 * Names the databases the app manages; CONTENT is the only one.
 */
package pl.norririo.framework.core_dormeren_framework.database

enum class DormerenDatabase { CONTENT }
