/*
 * Defines the storage contract for HasSuccessfullyUsedDimmerEntity rows keyed by a string id:
 * subclasses supply four suspending primitives, and the final methods turn key objects into raw
 * ids and normalize results. Each write wrapper forwards the caller's continuation, so if the
 * primitive suspends the wrapper returns the COROUTINE_SUSPENDED marker for the caller to suspend
 * on. If the primitive finishes at once, its result is replaced by Unit.
 */
package app.db.entity;

import app.db.Transaction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class KeyedDaoBase {
    public abstract Object deleteAllInternal(Continuation<? super Unit> $completion);

    public abstract Object deleteByKeyInternal(String str, Continuation<? super Unit> $completion);

    public abstract Object findById(String str, Continuation<? super HasSuccessfullyUsedDimmerEntity> $completion);

    public abstract Object insertInternal(HasSuccessfullyUsedDimmerEntity hasSuccessfullyUsedDimmerEntity, Continuation<? super Unit> $completion);

    public final Object find(HasSuccessfullyUsedDimmerEntity.HasSuccessfullyUsedDimmerKey key, Continuation<? super HasSuccessfullyUsedDimmerEntity> $completion) {
        // Unwraps the key to its id; the found entity or the suspension marker is returned
        // untouched.
        return findById(key.getId(), $completion);
    }

    public final Object insertEntity(Transaction scope, HasSuccessfullyUsedDimmerEntity entity, Continuation<? super Unit> $completion) {
        Object insertInternal = insertInternal(entity, $completion);
        return insertInternal == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? insertInternal : Unit.INSTANCE;
    }

    public final Object deleteByKey(Transaction scope, HasSuccessfullyUsedDimmerEntity.HasSuccessfullyUsedDimmerKey pk, Continuation<? super Unit> $completion) {
        Object deleteByKeyInternal = deleteByKeyInternal(pk.getId(), $completion);
        return deleteByKeyInternal == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? deleteByKeyInternal : Unit.INSTANCE;
    }

    public final Object deleteAll(Transaction scope, Continuation<? super Unit> $completion) {
        Object deleteAllInternal = deleteAllInternal($completion);
        return deleteAllInternal == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? deleteAllInternal : Unit.INSTANCE;
    }
}
