package com.github.aldano.screenfilter.app.android.util

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class DoWithLockIfUnlocked
{
    private val lock = ReentrantLock()

    // Other threads wait for the lock, so blocks never run concurrently.
    fun doWithLockIfUnlocked(block:()->Unit)
    {
        // skip the block when this thread already holds the lock
        if (lock.isHeldByCurrentThread) return
        lock.withLock {
            block.invoke()
        }
    }
}
