/*
 * Counts active users of a resource and runs a close action once the last user leaves after the
 * counter is closed. block() adds a user only while not closed. unblock() removes one and, when
 * the count reaches zero with the closed flag set, invokes closeAction. Both methods synchronize
 * on the instance, so a count change and the closed check happen as one step.
 */
package app.filelock;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class BlockCounter {

    public final Function0 closeAction;

    public final AtomicInteger blockCount;

    public final AtomicBoolean closed;

    public BlockCounter(Function0 closeAction) {
        Intrinsics.checkNotNullParameter(closeAction, "closeAction");
        this.closeAction = closeAction;
        this.blockCount = new AtomicInteger(0);
        this.closed = new AtomicBoolean(false);
    }

    /**
     * A false return means nothing was counted, so the caller must not make the matching unblock()
     * call.
     */
    public final boolean block() {
        synchronized (this) {
            if (!isClosed()) {
                this.blockCount.incrementAndGet();
                return true;
            }
        }
        return false;
    }

    public final void unblock() {
        synchronized (this) {
            // The decrement happens before the check, so an unbalanced call leaves the count
            // negative. For example, 0 becomes -1 and the exception is thrown.
            int decrementAndGet = this.blockCount.decrementAndGet();
            if (decrementAndGet < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
            // The action runs while the monitor is held, so no block() can slip in between the
            // count reaching zero and the close.
            if (decrementAndGet == 0 && isClosed()) {
                this.closeAction.invoke();
            }
        }
    }

    public final boolean isClosed() {
        return this.closed.get();
    }
}
