/*
 * Takes the params out of an intent's IntentParams extra; a failed read stays the failure.
 */
package app.intent

import app.android.ext.IntentParams
import app.android.ext.Intents

import android.content.Intent

import java.io.Serializable

class ResultParser {

    fun parseResult(intent: Intent): Result<Serializable> {
        return Intents.readExtra(intent, IntentParams::class).map { it.params }
    }
}
