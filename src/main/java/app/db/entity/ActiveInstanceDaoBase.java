package app.db.entity;

import kotlinx.coroutines.flow.Flow;

import V1.e_2;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

/**
 * The *InTransaction methods forward to the abstract operations below. They report Unit.a unless
 * the result is the S5.c_2.f() value, which is passed through unchanged.
 */
public abstract class ActiveInstanceDaoBase {
  
  public static Object removeInstanceDefault(ActiveInstanceDaoBase dao, e_2 transaction, ActiveInstanceEntity.ActiveInstancePk pk, Continuation continuation) {
    Object object = dao.removeInstance(pk, continuation);
    return (object == S5.c_2.f()) ? object : Unit.a;
  }
  
  public static Object saveInstanceDefault(ActiveInstanceDaoBase dao, e_2 transaction, ActiveInstanceEntity entity, Continuation continuation) {
    Object object = dao.saveInstance(entity, continuation);
    return (object == S5.c_2.f()) ? object : Unit.a;
  }
  
  /**
   * This method is final, unlike the other two forwarders, so subclasses cannot change how it
   * reaches removeOtherProcesses.
   */
  public final Object removeOtherProcessesInTransaction(e_2 transaction, String classId, int processId, Continuation continuation) {
    Object object = removeOtherProcesses(classId, processId, continuation);
    return (object == S5.c_2.f()) ? object : Unit.a;
  }
  
  public Object removeInstanceInTransaction(e_2 transaction, ActiveInstanceEntity.ActiveInstancePk pk, Continuation continuation) {
    return removeInstanceDefault(this, transaction, pk, continuation);
  }
  
  public Object saveInstanceInTransaction(e_2 transaction, ActiveInstanceEntity entity, Continuation continuation) {
    return saveInstanceDefault(this, transaction, entity, continuation);
  }
  
  public abstract Object removeOtherProcesses(String classId, int processId, Continuation continuation);
  
  public abstract Object removeInstance(ActiveInstanceEntity.ActiveInstancePk pk, Continuation continuation);
  
  public abstract Object saveInstance(ActiveInstanceEntity entity, Continuation continuation);
  
  public abstract Object getByClassId(String classId, Continuation continuation);
  
  public abstract Flow observeByClassId(String classId);
}
