package pl.norririo.framework.core.destination

import android.content.Context
import android.content.Intent

/** A screen that navigation can open without knowing its class. */
interface DestinationCreator {
    fun createIntent(context: Context): Intent
}
