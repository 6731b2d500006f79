package config

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * How long the system shows a Toast.LENGTH_LONG toast.
 */
private val LONG_TOAST_DURATION = 3500.milliseconds

/**
 * Shows the text [resId] in a long toast and suspends while it is on screen, so toasts shown one
 * after the other each get their time.
 */
suspend fun Context.showToastResource(@StringRes resId:Int)
{
    Toast.makeText(this,resId,Toast.LENGTH_LONG).show()
    delay(LONG_TOAST_DURATION)
}
