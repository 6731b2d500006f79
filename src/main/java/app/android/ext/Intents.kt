package app.android.ext

import android.content.Context
import android.content.Intent
import java.io.Serializable
import kotlin.reflect.KClass

/**
 * Wraps the parameters an intent carries to its target, as its one extra.
 */
class IntentParams(val params:Serializable):Serializable

/**
 * Builds intents that carry one Serializable extra and reads that extra back.
 */
object Intents
{
    private const val EXTRA = "app.android.ext.Intents.EXTRA"

    @JvmStatic
    fun newIntent(extra:Serializable,context:Context,target:KClass<*>):Intent =
        Intent(context,target.java).putExtra(EXTRA,extra)

    fun <T:Serializable> readExtra(intent:Intent,type:KClass<T>):Result<T> = runCatching {
        @Suppress("DEPRECATION")
        type.java.cast(intent.getSerializableExtra(EXTRA) ?: throw NoSuchElementException("no extra in $intent"))!!
    }
}
