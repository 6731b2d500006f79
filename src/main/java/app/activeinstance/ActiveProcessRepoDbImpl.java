/*
 * Stores an active process through a RecordDaoBase: insertOrUpdate converts the key and values
 * into an ActiveProcessEntity and hands it to the dao with the given transaction.
 */
package app.activeinstance;

import app.db.entity.ActiveProcessEntity;

import app.db.entity.RecordDaoBase;

import app.db.Transaction;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ActiveProcessRepoDbImpl implements ActiveProcessDao {
    @Override
    public Object insertOrUpdate(Transaction dependencies, ProcessKey pk, ProcessValues values, Continuation $completion) {
        Object result = this.dao.insertOrUpdate(dependencies, new ActiveProcessEntity(toStoredProcess(pk), toStoredState(values)), $completion);
        // Kotlin suspend convention: if the dao suspended, its marker is passed up so the caller
        // suspends too; otherwise the dao's result is discarded and Unit is returned.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * The stored primary key carries only the key's process name; toStoredState keeps only the
     * values' process id.
     */
    public final ActiveProcessEntity.ActiveProcessPk toStoredProcess(ProcessKey processId) {
        return new ActiveProcessEntity.ActiveProcessPk(processId.getProcessName());
    }

    public final ActiveProcessEntity.ActiveProcessValues toStoredState(ProcessValues processName) {
        return new ActiveProcessEntity.ActiveProcessValues(processName.getProcessId());
    }

    public final RecordDaoBase dao;

    public ActiveProcessRepoDbImpl(RecordDaoBase mutableActiveProcessDao) {
        Intrinsics.checkNotNullParameter(mutableActiveProcessDao, "mutableActiveProcessDao");
        this.dao = mutableActiveProcessDao;
    }
}
