package com.github.aldano.lib.simpletask

import java.io.Closeable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * allows some [block] to be invoked only once.
 */
class SimpleTask<I,O>(val block:(I)->O):Closeable
{
    /**
     * true if this instance was invoked, or was [close]ed; false otherwise.
     */
    val wasInvokedOrClosed get() = isClosed
    private var isClosed = false

    /**
     * object whose lock must be obtained before reading/writing [isClosed].
     */
    private val lock = ReentrantLock()

    /**
     * invokes [block] with [il] passed in as its argument. if this instance
     * was already [close]ed, returns null.
     */
    operator fun invoke(il:I):O? = lock.withLock {
        // Checking and setting the flag under one lock lets only the first caller run the block;
        // later or concurrent callers get null.
        if(isClosed) return null
        // The flag is set before the block runs, so a block that throws still counts as invoked.
        isClosed = true
        return block(il)
    }

    /**
     * sets the instance state so that future calls to [invoke] return null.
     */
    override fun close():Unit = lock.withLock {
        // Closing before any invoke means the block never runs.
        isClosed = true
    }
}
