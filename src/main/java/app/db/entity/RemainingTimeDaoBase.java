package app.db.entity;

import app.db.Transaction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

/**
 * Reads and writes RemainingTimeEntity rows by key; the key-based methods pass the key, or only
 * its id, to the operations the generated DAO implements.
 */
public abstract class RemainingTimeDaoBase
{
    public Object delete(
        Transaction transaction,
        RemainingTimeEntity.Pk pk,
        Continuation<? super Unit> continuation)
    {
        final Object __result = deleteByPk(pk, continuation);
        if (__result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return __result;
        } else {
            return Unit.INSTANCE;
        }
    }

    public Object upsert(
        Transaction transaction,
        RemainingTimeEntity entity,
        Continuation<? super Unit> continuation)
    {
        final Object __result = upsertEntity(entity, continuation);
        if (__result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return __result;
        } else {
            return Unit.INSTANCE;
        }
    }

    /**
     * Resumes with the row of this key, or null when there is none.
     */
    public Object get(
        RemainingTimeEntity.Pk pk,
        Continuation<? super RemainingTimeEntity> continuation)
    {
        return getById(pk.getId(), continuation);
    }

    /**
     * Emits the row of this key, or null, and again after each change to the table.
     */
    public Flow<RemainingTimeEntity> flow(
        RemainingTimeEntity.Pk pk)
    {
        Intrinsics.checkNotNullParameter(pk, "pk");
        return flowById(pk.getId());
    }

    public abstract Object deleteByPk(
        RemainingTimeEntity.Pk pk,
        Continuation<? super Unit> continuation);

    public abstract Object upsertEntity(
        RemainingTimeEntity entity,
        Continuation<? super Unit> continuation);

    public abstract Object getById(
        String id,
        Continuation<? super RemainingTimeEntity> continuation);

    public abstract Flow<RemainingTimeEntity> flowById(
        String id);
}
