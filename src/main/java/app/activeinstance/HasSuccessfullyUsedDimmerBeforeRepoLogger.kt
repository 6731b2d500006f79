/*
 * Wraps another boolean setting repo, passing each read and write straight to it and writing an
 * error-level log line for every call.
 */
package app.activeinstance

import app.db.Transaction
import app.logging.LoggerFactory

/**
 * A [BooleanSettingRepo] which logs everything.
 */
class HasSuccessfullyUsedDimmerBeforeRepoLogger(
    private val taggedLoggerFactory: LoggerFactory,
    private val delegate: BooleanSettingRepo,
) : BooleanSettingRepo {
    /**
     * Created on first use, so the factory is only asked for a logger once a repo method runs.
     */
    private val logger by lazy { taggedLoggerFactory.create("HasSuccessfullyUsedDimmerBeforeRepoLoggingImpl") }

    override suspend fun loadAll(): Boolean {
        val hasSuccessfullyUsedScreenDimmerBefore: Boolean = delegate.loadAll()
        logger.e { "getHasSuccessfullyUsedScreenDimmerBefore() = ${hasSuccessfullyUsedScreenDimmerBefore}" }
        return hasSuccessfullyUsedScreenDimmerBefore
    }

    override suspend fun setActive(scope: Transaction, active: Boolean) {
        // Logged before delegating, so the call shows up even if the write throws.
        logger.e { "setHasSuccessfullyUsedScreenDimmerBefore(${active})" }
        return delegate.setActive(scope, active)
    }

    private companion object
}
