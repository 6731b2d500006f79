package app.filelock;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.ThreadContextElementKt;

public abstract class ThreadKt {

    /**
     * Pairs a ThreadLocal with a value through asContextElement; the ThreadLocal must be non-null.
     */
    public static final CoroutineContext.Element threadLocalValue(ThreadLocal threadLocal, Object value) {
        Intrinsics.checkNotNullParameter(threadLocal, "<this>");
        return ThreadContextElementKt.asContextElement(threadLocal, value);
    }

    public static final long currentThreadId() {
        return Thread.currentThread().getId();
    }
}
