package app.activeinstance;

import android.app.Application;

import app.android.ext.DecoratorExt;

import app.coroutines.AppCoroutineScope;

import app.flow.Dispatchers;

import app.flow.StatusFlow;

import app.logging.LoggerFactory;

import app.scope.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

/**
 * Remaining-time repository; make builds the implementation and wraps it in decorators.
 */
public interface RepoDecorators {
    Companion factory = Companion.INSTANCE;

    Object consumeTime(CoroutineScope dependencies, long timeConsumedMillis, Continuation $completion);

    StatusFlow getStatusFlow();

    Object applySelvoTec(CoroutineScope dependencies, SelvoTec balance, Continuation $completion);

    Object updateProState(CoroutineScope dependencies, Function1 traceLog, Continuation $completion);

    Flow observeState();

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        /**
         * Identity step: the repository is returned unchanged, so this wrap adds no layer.
         */
        public static final RepoDecorators make$lambda$0(RepoDecorators it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return it;
        }

        public static final RepoDecorators make$lambda$1(RepoDecorators it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return new SharedRemainingTimeRepo(it);
        }

        public static final RepoDecorators make$lambda$2(LoggerFactory $loggerFactory, RepoDecorators it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return new RemainingTimeRepoLogger(it, $loggerFactory);
        }

        public static final RepoDecorators make$lambda$3(AppCoroutineScope $coroutineScope, Dispatchers $dispatchers, RepoDecorators it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return new ScopedDataStore(it, $coroutineScope, $dispatchers);
        }

        public final RepoDecorators make(Application application, CrudRepo crudRepo, Dispatchers dispatchers, kotlin.jvm.functions.Function0 proVersionPurchaseStateRepo, AppCoroutineScope coroutineScope, LoggerFactory loggerFactory) {
            Intrinsics.checkNotNullParameter(application, "application");
            Intrinsics.checkNotNullParameter(crudRepo, "crudRepo");
            Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
            Intrinsics.checkNotNullParameter(proVersionPurchaseStateRepo, "proVersionPurchaseStateRepo");
            Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
            Intrinsics.checkNotNullParameter(loggerFactory, "loggerFactory");
            // Wrap order, innermost first: RemainingTimeRepoImpl, the identity step,
            // SharedRemainingTimeRepo, RemainingTimeRepoLogger, and then ScopedDataStore as the
            // layer callers see. Reordering changes which layer logs, shares or scopes each call.
            return (RepoDecorators) DecoratorExt.wrap$default(DecoratorExt.wrap$default(DecoratorExt.wrap$default(DecoratorExt.wrap$default(new RemainingTimeRepoImpl(application, crudRepo, dispatchers, proVersionPurchaseStateRepo, loggerFactory), false, given0 -> make$lambda$0((RepoDecorators) given0), 1, (Object) null), false, given0 -> make$lambda$1((RepoDecorators) given0), 1, (Object) null), false, given0 -> make$lambda$2(loggerFactory, (RepoDecorators) given0), 1, (Object) null), false, given0 -> make$lambda$3(coroutineScope, dispatchers, (RepoDecorators) given0), 1, (Object) null);
        }
    }
}
