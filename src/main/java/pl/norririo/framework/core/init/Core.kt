package pl.norririo.framework.core.init

/** Identity of the running app, set by the application before anything reads it. */
object Core {
    lateinit var APP_ID: String
    lateinit var APP_VERSION: String
}
