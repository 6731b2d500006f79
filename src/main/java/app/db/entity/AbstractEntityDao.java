/*
 * Base for DAOs over IntEntity rows: subclasses supply delete, insert, findById and observeById,
 * and the methods here adapt those to other call shapes. The transaction variants call delete or
 * insert with the caller's continuation, and the Pk variants unwrap the key to its id string, so
 * every path ends in a subclass implementation.
 */
package app.db.entity;

import kotlinx.coroutines.flow.Flow;

import app.db.Transaction;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;

public abstract class AbstractEntityDao {
   public abstract Object delete(IntEntity.Pk pk, Continuation continuation);

   public abstract Object insert(IntEntity entity, Continuation continuation);

   public abstract Object findById(String id, Continuation continuation);

   public abstract Flow observeById(String id);

   public Object deleteInTransaction(Transaction scope, IntEntity.Pk primaryKey, Continuation<? super Unit> continuation) {
      Object result = delete(primaryKey, continuation);
      // Pass the suspension marker through; otherwise complete with Unit.
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Works like deleteInTransaction: insert's own result is dropped, so the caller sees only the
    * suspension marker or Unit.
    */
   public Object insertInTransaction(Transaction scope, IntEntity entity, Continuation<? super Unit> continuation) {
      Object result = insert(entity, continuation);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Unwraps the key so that lookups by Pk and by raw id share one query path.
    */
   public Object findByPk(IntEntity.Pk primaryKey, Continuation<? super IntEntity> continuation) {
      return findById(primaryKey.getId(), continuation);
   }

   public Flow observe(IntEntity.Pk pk) {
      return this.observeById(pk.getId());
   }
}
