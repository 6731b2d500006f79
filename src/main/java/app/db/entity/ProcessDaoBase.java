/*
 * Wraps a store of ServiceEnabledEntity rows keyed by ServiceEnabledPk. The public instance
 * methods delegate to static helpers that take the DAO explicitly, and those helpers call the
 * abstract primitives a subclass implements. Writes pass the caller's continuation straight
 * through and map a non-suspended result to Unit, while reads unwrap the key to its string id.
 * observe returns a Flow from observeById rather than suspending.
 */
package app.db.entity;

import kotlinx.coroutines.flow.Flow;

import app.db.Transaction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ProcessDaoBase {
	protected ProcessDaoBase() {
		super();
	}

    public static Object deleteTransaction(ProcessDaoBase dao, Transaction scope, ServiceEnabledEntity.ServiceEnabledPk pk, Continuation<? super Unit> $completion) {
        Object result = dao.deleteByKey(pk, $completion);
        // Passing the COROUTINE_SUSPENDED marker back unchanged is what lets the caller suspend;
        // any other return means the delete already finished and is reported as Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static Object upsertTransaction(ProcessDaoBase dao, Transaction scope, ServiceEnabledEntity entity, Continuation<? super Unit> $completion) {
        Object result = dao.insertEntity(entity, $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static Object findTransaction(ProcessDaoBase dao, ServiceEnabledEntity.ServiceEnabledPk pk, Continuation<? super ServiceEnabledEntity> $completion) {
        // Reads need no Unit mapping: whatever findById returns, the entity or the suspension
        // marker, goes back as is.
        return dao.findById(pk.getId(), $completion);
    }
	
    public abstract Object deleteByKey(ServiceEnabledEntity.ServiceEnabledPk pk, Continuation<? super Unit> $completion);

    public abstract Object findById(String str, Continuation<? super ServiceEnabledEntity> $completion);
    
    public abstract Flow<ServiceEnabledEntity> observeById(String str);

    public abstract Object insertEntity(ServiceEnabledEntity serviceEnabledEntity, Continuation<? super Unit> $completion);

    public Object find(ServiceEnabledEntity.ServiceEnabledPk pk, Continuation<? super ServiceEnabledEntity> $completion) {
        return findTransaction(this, pk, $completion);
    }
    
    public Object delete(Transaction scope, ServiceEnabledEntity.ServiceEnabledPk pk, Continuation<? super Unit> $completion) {
        return deleteTransaction(this, scope, pk, $completion);
    }

    public Object upsert(Transaction scope, ServiceEnabledEntity entity, Continuation<? super Unit> $completion) {
        return upsertTransaction(this, scope, entity, $completion);
    }

    public Flow<ServiceEnabledEntity> observe(ServiceEnabledEntity.ServiceEnabledPk pk) {
		// Among this class's methods, only observe null-checks its key before using it.
		Intrinsics.checkNotNullParameter(pk, "pk");
		
        return observeById(pk.getId());
    }
}
