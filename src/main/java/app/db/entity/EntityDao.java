/*
 * Declares the abstract operations a BooleanEntity store must provide: delete, upsert, lookup and
 * observation by id. It layers convenience methods on top of them. The instance methods forward to
 * static wrappers. These call the abstract method and, for writes, reduce a finished result to
 * Unit while passing the coroutine suspension marker through unchanged. Key-based lookups unwrap
 * the BooleanEntityPk to its id string before delegating.
 */
package app.db.entity;

import app.db.Transaction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

public abstract class EntityDao
{

    public EntityDao() {
    }

    public abstract Object delete(
            BooleanEntity.BooleanEntityPk pk,
            Continuation continuation
    );


    public abstract Object upsert(
            BooleanEntity entity,
            Continuation continuation
    );

    public abstract Object findById(String id, Continuation continuation);

    public abstract Flow observeById(String id);

    // the scope is not used; the call goes straight to delete
    public static Object deleteWrapper(
            EntityDao dao,
            Transaction scope,
            BooleanEntity.BooleanEntityPk pk,
            Continuation continuation
    ) {
        Object result = dao.delete(pk, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    // the scope is not used; the call goes straight to upsert
    public static Object upsertWrapper(
            EntityDao dao,
            Transaction scope,
            BooleanEntity entity,
            Continuation continuation
    ) {
        Object result = dao.upsert(entity, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    /**
     * No Unit mapping here, since the caller needs the found value; whatever findById returns,
     * including the suspension marker, is passed back as is.
     */
    public static Object findByPrimaryKeyWrapper(EntityDao dao,
                                                 BooleanEntity.BooleanEntityPk pk,
                                                 Continuation continuation) {
        return dao.findById(pk.getId(), continuation);
    }

    public Object deleteWithConnection(
            Transaction scope,
            BooleanEntity.BooleanEntityPk pk,
            Continuation continuation) {
        return deleteWrapper(this, scope, pk, continuation);
    }

    public Object upsertWithConnection(
            Transaction scope,
            BooleanEntity entity,
            Continuation continuation)
    {
        return upsertWrapper(this, scope, entity, continuation);
    }

    public Object findByPrimaryKey(
            BooleanEntity.BooleanEntityPk pk,
            Continuation continuation)
    {
        return findByPrimaryKeyWrapper(this, pk, continuation);
    }

    public Flow observeByPrimaryKey(BooleanEntity.BooleanEntityPk pk) {
        // Checks the key eagerly, so a null key fails when the flow is requested rather than when
        // it is collected.
        Intrinsics.checkNotNullParameter(pk, "pk");
        return observeById(pk.getId());
    }
}
