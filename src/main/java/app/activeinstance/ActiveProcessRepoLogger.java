/*
 * Logging decorator for ActiveProcessDao: insertOrUpdate writes a debug entry naming the key and
 * values, then forwards the call unchanged to the delegate. The logger is created from the factory
 * on the first logger() call and reused afterwards, so constructing the decorator creates no
 * logger.
 */
package app.activeinstance;

import app.logging.LoggerFactory;

import app.logging.Logger;

import app.db.Transaction;

import kotlin.Lazy;

import kotlin.LazyKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class ActiveProcessRepoLogger implements ActiveProcessDao {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public final ActiveProcessDao delegate;
    public final Lazy loggerLazy$delegate;

    public ActiveProcessRepoLogger(final ActiveProcessDao delegate2, final LoggerFactory loggerFactory) {
        Intrinsics.checkNotNullParameter(delegate2, "delegate");
        Intrinsics.checkNotNullParameter(loggerFactory, "loggerFactory");
        this.delegate = delegate2;
        this.loggerLazy$delegate = LazyKt.lazy(() -> loggerLazy_delegate$lambda$2(loggerFactory));
    }

    @Override
    public Object insertOrUpdate(Transaction dependencies, ProcessKey pk, ProcessValues values, Continuation $completion) {
        // The entry is logged before the delegate runs, so it appears even when the write then
        // fails or suspends; the message is handed over as a lambda, not as a built string.
        logger().debug(() -> describeInsertOrUpdate$lambda$1(pk, values));
        Object result = this.delegate.insertOrUpdate(dependencies, pk, values, $completion);
        // Passes the suspension marker up when the delegate suspends; otherwise returns Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Produces text such as insertOrUpdate(k, v), with each part taken from its toString.
     */
    public static final Object describeInsertOrUpdate$lambda$1(ProcessKey $pk, ProcessValues $values) {
        return "insertOrUpdate(" + $pk + ", " + $values + ")";
    }

    public final Logger logger() {
        return (Logger) this.loggerLazy$delegate.getValue();
    }

    public static final Logger loggerLazy_delegate$lambda$2(LoggerFactory $loggerFactory) {
        return $loggerFactory.createLogger("ActiveProcessRepoLoggerImpl");
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
