/*
 * Declares the storage operations for purchase state rows, each keyed by a purchase type. delete
 * and upsert forward to the abstract deleteByPk and upsertEntity, which
 * ProVersionPurchaseStateDaoImpl fills in. getAll and flowAll read every row, either once or as a
 * stream.
 */
package app.db.entity;

import app.db.Transaction;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;

public abstract class ProVersionPurchaseStateDao
{
    public Object delete(
        Transaction transaction,
        ProVersionPurchaseStateEntity.Pk pk,
        Continuation<? super Unit> continuation)
    {
        final Object __result = deleteByPk(pk, continuation);
        // Passes the coroutine suspension marker through unchanged so the caller suspends; any
        // finished result becomes Unit.
        if (__result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return __result;
        } else {
            return Unit.INSTANCE;
        }
    }

    public Object upsert(
        Transaction transaction,
        ProVersionPurchaseStateEntity entity,
        Continuation<? super Unit> continuation)
    {
        final Object __result = upsertEntity(entity, continuation);
        // Same pattern as delete: the marker is returned as is, and a completed upsert becomes
        // Unit.
        if (__result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return __result;
        } else {
            return Unit.INSTANCE;
        }
    }

    public abstract Object deleteByPk(
        ProVersionPurchaseStateEntity.Pk pk,
        Continuation<? super Unit> continuation);

    public abstract Object upsertEntity(
        ProVersionPurchaseStateEntity entity,
        Continuation<? super Unit> continuation);

    public abstract Object getAll(
        Continuation<? super List<ProVersionPurchaseStateEntity>> continuation);

    public abstract Flow<List<ProVersionPurchaseStateEntity>> flowAll();
}
