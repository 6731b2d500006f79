/*
 * Declares the storage operations for KeyedEntity rows and layers key-based entry points over
 * them. The writes pass through static *Default helpers that call the abstract deleteRow or
 * insertRow and map a finished result to Unit. getByKey and observeByKey unwrap the key to its
 * string id and delegate to getById and observeById. Subclasses supply only the four abstract
 * methods.
 */
package app.db.entity;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;

import app.db.Transaction;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public abstract class KeyedDaoBase2 {
  
  /**
   * Forwards to deleteRow. The result passes through only when it is the IntrinsicsKt.getCOROUTINE_SUSPENDED() value;
   * otherwise Unit.INSTANCE is returned.
   */
  public static Object deleteByKeyDefault(KeyedDaoBase2 dao, Transaction transaction, KeyedEntity.KeyedEntityKey key, Continuation continuation) {
    Object object = dao.deleteRow(key, continuation);
    return (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? object : Unit.INSTANCE;
  }
  
  public static Object insertEntityDefault(KeyedDaoBase2 dao, Transaction transaction, KeyedEntity entity, Continuation continuation) {
    Object object = dao.insertRow(entity, continuation);
    return (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? object : Unit.INSTANCE;
  }
  
  /**
   * No Unit mapping here: whatever getById produces, the entity or the suspension marker, is
   * returned as is. key must be non-null, since its id is read directly.
   */
  public static Object getByKeyDefault(KeyedDaoBase2 dao, KeyedEntity.KeyedEntityKey key, Continuation continuation) {
    return dao.getById(key.getId(), continuation);
  }
  
  public Object deleteByKeyInTransaction(Transaction transaction, KeyedEntity.KeyedEntityKey key, Continuation continuation) {
    return deleteByKeyDefault(this, transaction, key, continuation);
  }
  
  public Object insertEntityInTransaction(Transaction transaction, KeyedEntity entity, Continuation continuation) {
    return insertEntityDefault(this, transaction, entity, continuation);
  }
  
  public Object getByKey(KeyedEntity.KeyedEntityKey key, Continuation continuation) {
    return getByKeyDefault(this, key, continuation);
  }
  
  /**
   * Throws NullPointerException naming "pk" before the id is read. The Flow comes straight from
   * observeById.
   */
  public Flow observeByKey(KeyedEntity.KeyedEntityKey pk) {
    Intrinsics.checkNotNullParameter(pk, "pk");
    return observeById(pk.getId());
  }
  
  public abstract Object deleteRow(KeyedEntity.KeyedEntityKey key, Continuation continuation);
  
  public abstract Object insertRow(KeyedEntity entity, Continuation continuation);
  
  public abstract Object getById(String id, Continuation continuation);
  
  public abstract Flow observeById(String id);
}
