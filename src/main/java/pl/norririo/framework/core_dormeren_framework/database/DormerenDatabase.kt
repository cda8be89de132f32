package pl.norririo.framework.core_dormeren_framework.database

/** The app's databases; the service gathers tasks for each of them. */
enum class DormerenDatabase { CONTENT }
