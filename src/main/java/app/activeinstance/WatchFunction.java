/*
 * Kotlin function reference to ActiveInstanceRepo.watch, bound to the receiver given to the
 * constructor. invoke casts its argument to ClassKey and returns that receiver's watch flow.
 * ActiveInstanceRepoSharedFlows passes one as its ShareInFlow's source.
 */
package app.activeinstance;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

public final class WatchFunction extends FunctionReferenceImpl implements Function1 {
    public final Flow watch(ActiveInstanceRepo.ClassKey p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return ((ActiveInstanceRepo) this.receiver).watch(p0);
    }

    @Override
    public Object invoke(Object p1) {
        return watch((ActiveInstanceRepo.ClassKey) p1);
    }

    public WatchFunction(Object p) {
        super(1, p, ActiveInstanceRepo.class, "watch", "watch(Lcom/github/exampledev/screenfilter/app/android/persist/room/repo/ActiveInstanceRepo$ClassId;)Lkotlinx/coroutines/flow/Flow;", 0);
    }
}
