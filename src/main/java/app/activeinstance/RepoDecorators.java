/*
 * Declares a repository for a SelvoTec balance. consumeTime and applySelvoTec write inside a
 * transaction, updateProState takes a Duration-to-Duration function, and observeState streams the
 * balance, with observe and selvoTecFlow as aliases for it. The companion's make builds a
 * RemainingTimeRepoImpl from the application, CRUD repo, dispatchers, pro-version supplier and
 * logger factory. It then stacks four decorator layers over it through DecoratorExt.wrap.
 */
package app.activeinstance;

import android.app.Application;

import app.android.ext.DecoratorExt;

import app.coroutines.AppCoroutineScope;

import app.coroutines.Dispatchers;

import h2.StatusFlow;

import app.logging.LoggerFactory;

import app.db.Transaction;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

public interface RepoDecorators {
    Companion factory = Companion.INSTANCE;

    Object consumeTime(Transaction dependencies, kotlin.time.Duration timeConsumedMillis, Continuation<? super kotlin.Unit> $completion);

    StatusFlow getStatusFlow();

    Object applySelvoTec(Transaction dependencies, SelvoTec balance, Continuation<? super kotlin.Unit> $completion);

    Object updateProState(Transaction dependencies, Function1<kotlin.time.Duration, kotlin.time.Duration> traceLog, Continuation<? super kotlin.Unit> $completion);

    Flow<SelvoTec> observeState();

    /** The names the begging screen and the notifier watch the balance by. */
    default Flow<SelvoTec> observe() {
        return observeState();
    }

    /**
     * A third name for observeState. Both default aliases return whatever observeState gives, so
     * overriding observeState changes all three.
     */
    default Flow<SelvoTec> selvoTecFlow() {
        return observeState();
    }

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        /**
         * Identity layer: checks for null and returns the repository as is.
         */
        public static final RepoDecorators make$lambda$0(RepoDecorators it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return it;
        }

        public static final RepoDecorators make$lambda$1(RepoDecorators it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return new SharedRemainingTimeRepo(it);
        }

        /**
         * The logger factory is captured from make and is used only by this layer.
         */
        public static final RepoDecorators make$lambda$2(LoggerFactory $loggerFactory, RepoDecorators it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return new RemainingTimeRepoLogger(it, $loggerFactory);
        }

        /**
         * The only layer that is given the coroutine scope and dispatchers.
         */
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
            // Nesting from inside out: the RemainingTimeRepoImpl passes through the identity
            // function, then SharedRemainingTimeRepo, then RemainingTimeRepoLogger, then
            // ScopedDataStore. Each wrap call takes false as its flag, and reordering the nested
            // calls changes which lambda receives which repository.
            return (RepoDecorators) DecoratorExt.<RepoDecorators>wrap(DecoratorExt.<RepoDecorators>wrap(DecoratorExt.<RepoDecorators>wrap(DecoratorExt.<RepoDecorators>wrap(new RemainingTimeRepoImpl(application, crudRepo, dispatchers, proVersionPurchaseStateRepo, loggerFactory), false, given0 -> make$lambda$0((RepoDecorators) given0)), false, given0 -> make$lambda$1((RepoDecorators) given0)), false, given0 -> make$lambda$2(loggerFactory, (RepoDecorators) given0)), false, given0 -> make$lambda$3(coroutineScope, dispatchers, (RepoDecorators) given0));
        }
    }
}
