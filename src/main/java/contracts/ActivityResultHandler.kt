package contracts

import android.app.Activity
import android.content.Intent
import java.io.Serializable
import kotlin.reflect.KClass

/**
 * The started activity's side of a [ContractProvider] contract: reads the input [I] from the
 * intent it was started with and sets the result [O] it returns.
 */
interface ActivityResultHandler<I : Serializable, O : Serializable>
{
    /**
     * The input in [intent]; a failure when it holds none.
     */
    operator fun invoke(intent: Intent): Result<I>

    /**
     * Sets [result] as the activity's result (RESULT_OK); a later call replaces it.
     */
    fun sendResult(result: O)

    companion object
    {
        fun <I : Serializable, O : Serializable> of(
            activity: Activity,
            activityClass: KClass<out Activity>,
        ): ActivityResultHandler<I, O> = IntentResultHandler(activity, activityClass)
    }
}

/**
 * Extra keys of the input and result, named after the started activity's class.
 */
internal fun inputKey(activityClass: KClass<out Activity>): String = activityClass.java.name + ".input"

internal fun resultKey(activityClass: KClass<out Activity>): String = activityClass.java.name + ".result"

private class IntentResultHandler<I : Serializable, O : Serializable>(
    private val activity: Activity,
    private val activityClass: KClass<out Activity>,
) : ActivityResultHandler<I, O>
{
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun invoke(intent: Intent): Result<I> = runCatching {
        checkNotNull(intent.getSerializableExtra(inputKey(activityClass)) as I?) { "no input in $intent" }
    }

    override fun sendResult(result: O)
    {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(resultKey(activityClass), result))
    }
}
