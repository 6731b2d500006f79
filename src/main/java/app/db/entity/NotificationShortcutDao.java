package app.db.entity;

import app.db.Transaction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

/**
 * Defines the SQL interface for reading/writing entity data in db.
 *
 * @see NotificationShortcutEntity
 */
public abstract class NotificationShortcutDao
{
    /**
     * Delete the entity instance stored in the database associated with a
     * given record primary key value.
     */
    public Object delete(
        Transaction transaction,
        NotificationShortcutEntity.Pk pk,
        Continuation<? super Unit> continuation)
    {
        // Propagates suspension: if deleteByPk suspended, the marker is returned so this caller
        // suspends too. Otherwise the delete already finished and the result is Unit.
        final Object __result = deleteByPk(pk, continuation);
        if (__result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return __result;
        } else {
            return Unit.INSTANCE;
        }
    }

    /**
     * Upsert an entity instance into the database.
     */
    public Object upsert(
        Transaction transaction,
        NotificationShortcutEntity entity,
        Continuation<? super Unit> continuation)
    {
        // Same suspension pass-through as delete. A row with the entity's id is replaced by the
        // implementation.
        final Object __result = upsertEntity(entity, continuation);
        if (__result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return __result;
        } else {
            return Unit.INSTANCE;
        }
    }

    /**
     * Get the entity instance stored in the database associated with a given
     * record primary key value.
     */
    public Object get(
        NotificationShortcutEntity.Pk pk,
        Continuation<? super NotificationShortcutEntity> continuation)
    {
        // The continuation resumes with the matching entity, or null when no row has this id.
        return getById(pk.getId(), continuation);
    }

    /**
     * Get a flow that emits the entity instance stored in the database
     * associated with a given record primary key value.
     */
    public Flow<NotificationShortcutEntity> flow(
        NotificationShortcutEntity.Pk pk)
    {
        Intrinsics.checkNotNullParameter(pk, "pk");
        // The flow does no work until it is collected. It then emits the current row, or null, and
        // emits again after changes to the table.
        return flowById(pk.getId());
    }

    /**
     * Implemented by the generated DAO, which runs the delete in a write transaction.
     */
    public abstract Object deleteByPk(
        NotificationShortcutEntity.Pk pk,
        Continuation<? super Unit> continuation);

    public abstract Object upsertEntity(
        NotificationShortcutEntity entity,
        Continuation<? super Unit> continuation);

    /**
     * The lookup is by the raw id string. The Pk-based get above is the usual entry point.
     */
    public abstract Object getById(
        String id,
        Continuation<? super NotificationShortcutEntity> continuation);

    public abstract Flow<NotificationShortcutEntity> flowById(
        String id);
}
