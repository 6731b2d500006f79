package app.db.entity;

import app.db.Transaction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

/**
 * @see KeyedEntity
 */
public abstract class EntityKeyDao
{
    /**
     * Delete the entity instance stored in the database associated with a
     * given primary key value.
     */
    public abstract Object deleteByPk(
        KeyedEntity.KeyedEntityKey pk,
        Continuation<? super Unit> continuation);

    /**
     * Upsert an entity instance into the database.
     */
    public abstract Object upsertEntity(
        KeyedEntity entity,
        Continuation<? super Unit> continuation);

    /**
     * Get the entity instance stored in the database associated with a given
     * primary key value.
     */
    public abstract Object getById(
        String id,
        Continuation<? super KeyedEntity> continuation);

    /**
     * Get a flow that emits the entity instance stored in the database
     * associated with a given primary key value.
     */
    public abstract Flow<KeyedEntity> flowById(
        String id);

    /**
     * Delete the entity instance stored in the database associated with a
     * given record primary key value.
     */
    public Object delete(
        Transaction transaction,
        KeyedEntity.KeyedEntityKey pk,
        Continuation<? super Unit> continuation) {
        // Propagates suspension: the marker is returned if deleteByPk suspended, otherwise the
        // delete finished and the result is Unit.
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
        KeyedEntity entity,
        Continuation<? super Unit> continuation) {
        // Same suspension pass-through as delete. Whether an existing row is replaced is up to the
        // implementation of upsertEntity.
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
        KeyedEntity.KeyedEntityKey pk,
        Continuation<? super KeyedEntity> continuation) {
        // Looks up by the key's id string. The continuation resumes with the entity, or null when
        // the implementation finds no row.
        return getById(pk.getId(), continuation);
    }

    /**
     * Get a flow that emits the entity instance stored in the database
     * associated with a given record primary key value.
     */
    public Flow<KeyedEntity> flow(
        KeyedEntity.KeyedEntityKey pk) {
        // The check runs when flow is called, not when the flow is collected. A null key therefore
        // fails here, naming the parameter.
        Intrinsics.checkNotNullParameter(pk, "pk");
        // The flow is cold. Nothing is queried until a collector subscribes.
        return flowById(pk.getId());
    }
}
