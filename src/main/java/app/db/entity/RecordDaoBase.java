/*
 * Declares the ActiveProcessEntity storage operations plus one transaction-named write,
 * insertOrUpdate. That write forwards to upsertRecord through the static helper. The reads,
 * selectAll and observeAll, are left entirely to subclasses, so no result mapping applies to them.
 */
package app.db.entity;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;

import app.db.Transaction;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public abstract class RecordDaoBase {

  /**
   * Forwards to upsertRecord and returns Unit.INSTANCE, unless the result is the IntrinsicsKt.getCOROUTINE_SUSPENDED() value, which
   * is passed through unchanged.
   */
  public static Object upsertRecordDefault(RecordDaoBase dao, Transaction transaction, ActiveProcessEntity record, Continuation continuation) {
    Object object = dao.upsertRecord(record, continuation);
    return (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? object : Unit.INSTANCE;
  }

  public Object insertOrUpdate(Transaction transaction, ActiveProcessEntity record, Continuation continuation) {
    return upsertRecordDefault(this, transaction, record, continuation);
  }

  public abstract Object upsertRecord(ActiveProcessEntity record, Continuation continuation);

  public abstract Object selectAll(Continuation continuation);

  public abstract Flow observeAll();
}
