/*
 * Declares the active-instance storage contract as five abstract operations that take a
 * Continuation and return Object, and adds transaction-named wrappers for the three writes. Each
 * wrapper calls its abstract operation and maps the result as the class comment describes. The
 * remove and save wrappers route through public static *Default helpers that take the DAO as an
 * explicit argument, so they can be called with any instance. The removeOtherProcesses wrapper is
 * final, while the other two wrappers can be overridden.
 */
package app.db.entity;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;

import app.db.Transaction;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

/**
 * The *InTransaction methods forward to the abstract operations below. They report Unit.INSTANCE unless
 * the result is the IntrinsicsKt.getCOROUTINE_SUSPENDED() value, which is passed through unchanged.
 */
public abstract class ActiveInstanceDaoBase {
  
  /**
   * Dispatches through dao, so whatever the concrete class does in removeInstance decides what is
   * deleted. The helper itself adds only the result mapping.
   */
  public static Object removeInstanceDefault(ActiveInstanceDaoBase dao, Transaction transaction, ActiveInstanceEntity.ActiveInstancePk pk, Continuation continuation) {
    Object object = dao.removeInstance(pk, continuation);
    return (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? object : Unit.INSTANCE;
  }
  
  public static Object saveInstanceDefault(ActiveInstanceDaoBase dao, Transaction transaction, ActiveInstanceEntity entity, Continuation continuation) {
    Object object = dao.saveInstance(entity, continuation);
    return (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? object : Unit.INSTANCE;
  }
  
  /**
   * Declared final, so a subclass cannot replace it, unlike the other two wrappers. Any finished
   * result of the delete is dropped in favour of Unit.
   */
  public final Object removeOtherProcessesInTransaction(Transaction transaction, String classId, int processId, Continuation continuation) {
    Object object = removeOtherProcesses(classId, processId, continuation);
    return (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? object : Unit.INSTANCE;
  }
  
  public Object removeInstanceInTransaction(Transaction transaction, ActiveInstanceEntity.ActiveInstancePk pk, Continuation continuation) {
    return removeInstanceDefault(this, transaction, pk, continuation);
  }
  
  public Object saveInstanceInTransaction(Transaction transaction, ActiveInstanceEntity entity, Continuation continuation) {
    return saveInstanceDefault(this, transaction, entity, continuation);
  }
  
  public abstract Object removeOtherProcesses(String classId, int processId, Continuation continuation);
  
  public abstract Object removeInstance(ActiveInstanceEntity.ActiveInstancePk pk, Continuation continuation);
  
  public abstract Object saveInstance(ActiveInstanceEntity entity, Continuation continuation);
  
  /**
   * No wrapper applies here, so whatever the implementation produces reaches the caller without
   * the Unit mapping.
   */
  public abstract Object getByClassId(String classId, Continuation continuation);
  
  /**
   * Not a suspending call: it takes no Continuation and hands back a Flow directly.
   */
  public abstract Flow observeByClassId(String classId);
}
