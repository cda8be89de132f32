/*
 * Empty FileProvider subclass that adds no behaviour of its own.
 */
package pl.dormeren.amistad.cieszynskaKraina

import androidx.core.content.FileProvider

class DormerenFileProvider(): FileProvider()
