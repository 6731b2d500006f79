/*
 * Adapts a raw ScreenFilterRepo into one typed with ScreenFilterAlpha values and Unit keys. Each
 * interface method casts its arguments and calls a matching helper. The helper makes the same call
 * on the delegate and returns its result untouched, suspension marker included.
 */
package app.activeinstance;

import app.db.Transaction;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

public final class ScreenFilterRepoImpl implements ScreenFilterRepo<ScreenFilterAlpha, Unit> {
    /**
     * The delegate is untyped, so its own value and key types are not checked here; whatever it
     * emits or returns reaches callers as is.
     */
    public final ScreenFilterRepo delegate;

    public ScreenFilterRepoImpl(ScreenFilterRepo screenFilterAlphaIntRepo) {
        Intrinsics.checkNotNullParameter(screenFilterAlphaIntRepo, "screenFilterAlphaIntRepo");
        this.delegate = screenFilterAlphaIntRepo;
    }

    @Override
    public Flow watchValue(Unit fk) {
        return watchWithDelegate((Unit) fk);
    }

    @Override
    public Object readValue(Unit obj, Continuation continuation) {
        return loadWithDelegate((Unit) obj, continuation);
    }

    @Override
    public Object deleteValue(Transaction coroutineScope, Unit obj, Continuation continuation) {
        return deleteWithDelegate(coroutineScope, (Unit) obj, continuation);
    }

    @Override
    public Object writeValue(Transaction coroutineScope, Unit obj, ScreenFilterAlpha obj2, Continuation continuation) {
        return writeWithDelegate(coroutineScope, (Unit) obj, (ScreenFilterAlpha) obj2, continuation);
    }

    public Object deleteWithDelegate(Transaction coroutineScope, Unit unit, Continuation continuation) {
        return this.delegate.deleteValue(coroutineScope, unit, continuation);
    }

    public Object writeWithDelegate(Transaction coroutineScope, Unit unit, ScreenFilterAlpha screenFilterAlpha, Continuation continuation) {
        return this.delegate.writeValue(coroutineScope, unit, screenFilterAlpha, continuation);
    }

    public Object loadWithDelegate(Unit unit, Continuation continuation) {
        return this.delegate.readValue(unit, continuation);
    }

    /**
     * Only the watch path null-checks its key; reads, writes and deletes pass the key straight to
     * the delegate.
     */
    public Flow watchWithDelegate(Unit pk) {
        Intrinsics.checkNotNullParameter(pk, "pk");
        return this.delegate.watchValue(pk);
    }
}
