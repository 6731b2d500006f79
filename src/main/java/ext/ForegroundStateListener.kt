package ext

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.StateFlow

/**
 * A value kept in [savedStateHandle] under [key], so it outlives the recreation of its activity;
 * [flow] follows it.
 */
class ForegroundStateListener<T>(
    private val savedStateHandle: SavedStateHandle,
    private val key: String,
    initialValue: T,
)
{
    val flow: StateFlow<T> = savedStateHandle.getStateFlow(key, initialValue)

    var value: T
        get() = flow.value
        set(value)
        {
            savedStateHandle[key] = value
        }
}

/**
 * Sets [newValue] only when the value is [expectedValue], in one step; returns whether it did.
 */
fun <T> ForegroundStateListener<T>.compareAndSetValue(expectedValue: T, newValue: T): Boolean = synchronized(this)
{
    if (value != expectedValue) return false
    value = newValue
    true
}
