package contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import java.io.Serializable
import kotlin.reflect.KClass

/**
 * The caller's side: a contract that starts the activity with the input [I] and gives back its
 * result [O], or a failure when the activity returned none (cancelled, or finished without one).
 * [H] is the activity's [ActivityResultHandler].
 */
interface ContractProvider<I : Serializable, O : Serializable, H : ActivityResultHandler<I, O>>
{
    fun contract(): ActivityResultContract<I, Result<O>>

    companion object
    {
        fun <I : Serializable, O : Serializable, H : ActivityResultHandler<I, O>> of(
            activityClass: KClass<out Activity>,
        ): ContractProvider<I, O, H> = IntentContractProvider(activityClass)
    }
}

private class IntentContractProvider<I : Serializable, O : Serializable, H : ActivityResultHandler<I, O>>(
    private val activityClass: KClass<out Activity>,
) : ContractProvider<I, O, H>
{
    override fun contract(): ActivityResultContract<I, Result<O>> = object : ActivityResultContract<I, Result<O>>()
    {
        override fun createIntent(context: Context, input: I): Intent =
            Intent(context, activityClass.java).putExtra(inputKey(activityClass), input)

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun parseResult(resultCode: Int, intent: Intent?): Result<O> = runCatching {
            check(resultCode == Activity.RESULT_OK) { "result code $resultCode" }
            checkNotNull(intent?.getSerializableExtra(resultKey(activityClass)) as O?) { "no result in $intent" }
        }
    }
}
