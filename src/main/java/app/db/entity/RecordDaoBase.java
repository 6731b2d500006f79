package app.db.entity;

import kotlinx.coroutines.flow.Flow;

import V1.e_2;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public abstract class RecordDaoBase {

  /**
   * Forwards to removeRecord and returns Unit.a, unless the result is the S5.c_2.f() value, which
   * is passed through unchanged.
   */
  public static Object removeRecordDefault(RecordDaoBase dao, e_2 transaction, RecordEntity record, Continuation continuation) {
    Object object = dao.removeRecord(record, continuation);
    return (object == S5.c_2.f()) ? object : Unit.a;
  }

  public Object removeRecordInTransaction(e_2 transaction, RecordEntity record, Continuation continuation) {
    return removeRecordDefault(this, transaction, record, continuation);
  }

  public abstract Object removeRecord(RecordEntity record, Continuation continuation);

  public abstract Object clearAll(Continuation continuation);

  public abstract Flow observeAll();
}
