/*
 * Builds the Intent that opens a destination from a given context.
 */
package pl.norririo.framework.core.destination

import android.content.Context
import android.content.Intent

interface DestinationCreator {
    fun createIntent(context: Context): Intent
}
