/*
 * Starts an activity of targetComponent with serializable params and reads the params back from a
 * result intent.
 */
package app.intent

import android.content.Context
import android.content.Intent

import java.io.Serializable

class ActivityLauncher<P : Serializable, R>
constructor(val targetComponent: kotlin.reflect.KClass<*>) {
    val parser = ResultParser()
    val intentFactory = ActivityIntentBuilder(targetComponent)

    fun createIntent(context: Context, params: P): Intent {
        return this.intentFactory.createIntent(context, params)
    }

    @Suppress("UNCHECKED_CAST")
    fun parseResult(intent: Intent?): Result<P> {
        // A null intent becomes a failure; the unchecked cast to Result<P> checks no type.
        return intent?.let { this.parser.parseResult(it) as Result<P> } ?: Result.failure(NullPointerException("intent"))
    }
}
