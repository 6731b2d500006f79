/*
 * Defines ScheduleEntity storage as four abstract primitives and builds the public key-based API
 * on top of them. Instance methods delegate to static helpers that take the DAO explicitly. Those
 * helpers unwrap ScheduleEntity.Pk to its id for reads and pass the caller's continuation to
 * writes. A completed write becomes Unit, while the COROUTINE_SUSPENDED marker passes through
 * unchanged.
 */
package app.db.entity;

import kotlinx.coroutines.flow.Flow;

import app.db.Transaction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ScheduleDaoBase {
	protected ScheduleDaoBase() {
		super();
	}

    public static Object deleteTransaction(ScheduleDaoBase dao, Transaction scope, ScheduleEntity.Pk pk, Continuation<? super Unit> $completion) {
        Object result = dao.deleteByKey(pk, $completion);
        // Returning the marker itself lets the caller suspend until the delete finishes; mapping
        // it to Unit would report completion too early.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static Object upsertTransaction(ScheduleDaoBase dao, Transaction scope, ScheduleEntity scheduleEntity, Continuation<? super Unit> $completion) {
        Object result = dao.insertEntity(scheduleEntity, $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static Object findTransaction(ScheduleDaoBase dao, ScheduleEntity.Pk pk, Continuation<? super ScheduleEntity> $completion) {
        // No null check on the key happens here; observe is the only method in this class that
        // checks its argument first.
        return dao.findById(pk.getId(), $completion);
    }
	
    public Object delete(Transaction scope, ScheduleEntity.Pk pk, Continuation<? super Unit> $completion) {
        return deleteTransaction(this, scope, pk, $completion);
    }

    public Object upsert(Transaction scope, ScheduleEntity scheduleEntity, Continuation<? super Unit> $completion) {
        return upsertTransaction(this, scope, scheduleEntity, $completion);
    }

    public Object find(ScheduleEntity.Pk pk, Continuation<? super ScheduleEntity> $completion) {
        return findTransaction(this, pk, $completion);
    }

    public Flow<ScheduleEntity> observe(ScheduleEntity.Pk pk) {
		// Rejects a null key with an exception before any flow is built.
		Intrinsics.checkNotNullParameter(pk, "pk");
		
        return observeById(pk.getId());
    }

    public abstract Object deleteByKey(ScheduleEntity.Pk pk, Continuation<? super Unit> $completion);

    public abstract Object insertEntity(ScheduleEntity scheduleEntity, Continuation<? super Unit> $completion);

    public abstract Object findById(String id, Continuation<? super ScheduleEntity> $completion);

    public abstract Flow<ScheduleEntity> observeById(String id);
}
