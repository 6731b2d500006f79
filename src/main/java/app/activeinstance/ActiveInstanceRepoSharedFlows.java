/*
 * Decorates an ActiveInstanceRepo. select, insertOrUpdate and delete forward unchanged to the
 * wrapped delegate. watch is routed through a ShareInFlow whose source function is a WatchFunction
 * bound to that same delegate. The constructor builds the ShareInFlow once, with a logger, the
 * application coroutine scope and the dispatcher from Dispatchers, so every watch call on this
 * instance goes to the same ShareInFlow object.
 */
package app.activeinstance;

import app.coroutines.AppCoroutineScope;

import app.coroutines.Dispatchers;

import app.flow.ShareInFlow;

import app.logging.LoggerFactory;

import app.db.Transaction;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

public final class ActiveInstanceRepoSharedFlows implements ActiveInstanceRepo {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public final ActiveInstanceRepo delegate;
    public final ShareInFlow sharedFlow;

    @Override
    public Object select(ActiveInstanceRepo.ClassKey classKey, Continuation $completion) {
        return this.delegate.select(classKey, $completion);
    }

    @Override
    public Object insertOrUpdate(Transaction dependencies, ActiveInstanceRepo.ClassKey classKey, ActiveInstanceRepo.ProcessInfo processInfo, ActiveProcessDao.ProcessValues values, Continuation $completion) {
        return this.delegate.insertOrUpdate(dependencies, classKey, processInfo, values, $completion);
    }

    @Override
    public Object delete(Transaction dependencies, ActiveInstanceRepo.ClassKey classKey, ActiveInstanceRepo.ProcessInfo processInfo, ActiveProcessDao.ProcessValues values, Continuation $completion) {
        return this.delegate.delete(dependencies, classKey, processInfo, values, $completion);
    }

    @Override
    public Flow watch(ActiveInstanceRepo.ClassKey classId) {
        Intrinsics.checkNotNullParameter(classId, "classId");
        // The shared stream for the class key passes through distinctUntilChanged before it is returned.
        return kotlinx.coroutines.flow.FlowKt.distinctUntilChanged(this.sharedFlow.watch(classId));
    }

    public ActiveInstanceRepoSharedFlows(ActiveInstanceRepo delegate2, LoggerFactory loggerFactory, AppCoroutineScope coroutineScope, Dispatchers dispatchers) {
        Intrinsics.checkNotNullParameter(delegate2, "delegate");
        Intrinsics.checkNotNullParameter(loggerFactory, "loggerFactory");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
        this.delegate = delegate2;
        // This alias is the receiver bound into WatchFunction, so the ShareInFlow's per-key source
        // is delegate.watch(key).
        ActiveInstanceRepo activeInstanceRepo = delegate2;
        this.sharedFlow = new ShareInFlow(loggerFactory.createLogger("ActiveInstanceRepoSharedFlowsImpl"), coroutineScope, dispatchers.dispatcher(), new WatchFunction(activeInstanceRepo));
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
