package app.filelock;

import R5.i_2;

import kotlin.jvm.internal.Intrinsics;

import y7.S0_2;

public abstract class ThreadKt {

    /**
     * Pairs a ThreadLocal with a value through S0_2.a; the ThreadLocal must be non-null.
     */
    public static final i_2.b_2 threadLocalValue(ThreadLocal threadLocal, Object value) {
        Intrinsics.checkNotNullParameter(threadLocal, "<this>");
        return S0_2.a(threadLocal, value);
    }

    public static final long currentThreadId() {
        return Thread.currentThread().getId();
    }
}
