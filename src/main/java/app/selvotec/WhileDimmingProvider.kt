package app.selvotec

import app.billing.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Runs [provider] while [isDimming] says the screen is being dimmed; it is cancelled when dimming
 * stops and started again when it resumes.
 */
internal class WhileDimmingProvider(
    private val isDimming:Flow<Boolean>,
    private val provider:Provider,
):Provider
{
    override suspend fun provide()
    {
        isDimming.distinctUntilChanged().collectLatest {
            if (it) provider.provide()
        }
    }
}
