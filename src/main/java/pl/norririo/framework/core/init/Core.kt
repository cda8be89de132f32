/*
 * Holds the global app id and version; reading either one before it is assigned throws.
 */
package pl.norririo.framework.core.init

object Core {
    lateinit var APP_ID: String
    lateinit var APP_VERSION: String
}
