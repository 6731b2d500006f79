/*
 * Decorates a PurchaseStateDao. getPurchaseState, deleteNotPurchased and updateState forward
 * unchanged to the delegate, while watchPurchaseStates goes through a ShareInFlow built once in
 * the constructor. Every watch call passes the same key, UnitSettingDefaults.defaultValue(). The
 * ShareInFlow's source function ignores that key and returns the delegate's watchPurchaseStates
 * flow.
 */
package app.activeinstance;

import app.coroutines.AppCoroutineScope;

import app.db.entity.ProVersionPurchaseStateEntity;

import app.coroutines.Dispatchers;

import app.flow.ShareInFlow;

import app.logging.LoggerFactory;

import app.logging.Logger;

import app.db.Transaction;

import app.settings.UnitSetting;

import app.settings.UnitSettingDefaults;

import kotlin.Lazy;

import kotlin.LazyKt;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

public final class ShareInFlowProVersionRepo implements PurchaseStateDao {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public final PurchaseStateDao delegate;
    public final ShareInFlow sharedFlow;

    @Override
    public Flow watchPurchaseStates() {
        // Because this key never varies, the ShareInFlow always receives the same key from this
        // method.
        return this.sharedFlow.watch(UnitSettingDefaults.defaultValue());
    }

    private final Logger getLogger() {
        return (Logger) this.loggerLazy$delegate.getValue();
    }

    @Override
    public Object getPurchaseState(Continuation $completion) {
        return this.delegate.getPurchaseState($completion);
    }

    @Override
    public Object deleteNotPurchased(Transaction dependencies, Continuation $completion) {
        return this.delegate.deleteNotPurchased(dependencies, $completion);
    }

    @Override
    public Object updateState(Transaction dependencies, ProVersionPurchaseStateEntity.Pk pk, ProVersionPurchaseStateEntity.Values values, Continuation $completion) {
        return this.delegate.updateState(dependencies, pk, values, $completion);
    }

    public final Lazy loggerLazy$delegate;

    public ShareInFlowProVersionRepo(PurchaseStateDao delegate2, AppCoroutineScope coroutineScope, Dispatchers dispatchers, LoggerFactory loggerFactory) {
        Intrinsics.checkNotNullParameter(delegate2, "delegate");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
        Intrinsics.checkNotNullParameter(loggerFactory, "loggerFactory");
        this.delegate = delegate2;
        // Order matters: the lazy holder must be assigned before the next line, because getLogger
        // reads this field and would fail on a still-null holder. Calling getLogger there also
        // creates the logger at construction rather than on first use.
        this.loggerLazy$delegate = LazyKt.lazy(() -> loggerLazy$lambda$0(loggerFactory));
        // The lambda captures this before the constructor finishes; it reads only delegate, which
        // is already assigned above.
        this.sharedFlow = new ShareInFlow(getLogger(), coroutineScope, dispatchers.dispatcher(), given0 -> sharedFlow$lambda$1(this, (UnitSetting) given0));
    }

    private static final Logger loggerLazy$lambda$0(LoggerFactory $loggerFactory) {
        return $loggerFactory.createLogger("ProVersionPurchaseStateRepoShareInFlowImpl");
    }

    public static final Flow sharedFlow$lambda$1(ShareInFlowProVersionRepo this$0, UnitSetting it) {
        // The key is checked for null but otherwise unused.
        Intrinsics.checkNotNullParameter(it, "<unused var>");
        return this$0.delegate.watchPurchaseStates();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
