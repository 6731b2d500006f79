/*
 * Room-backed data access for BooleanEntity rows, each stored as an integer value column and a
 * text id column. Writes go through DBUtil.performSuspending in a write transaction and hand the
 * connection to static helpers that delegate to the insert or delete adapter. Reads run read-only
 * and outside a transaction, mapping the first matching row to a BooleanEntity or null.
 * observeById wraps the same mapping in a Room Flow that queries again whenever the BooleanEntity
 * table is invalidated. The database and both adapters are set once in the constructor and shared
 * by every call.
 */
package app.db.entity;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

import java.util.List;
import kotlin.reflect.KClass;

public final class BooleanDao extends EntityDao {
   /**
    * Holds getRequiredConverters, whose list is empty because value and id are bound directly as
    * long and text.
    */
   public static final BooleanDao.Companion Companion = new BooleanDao.Companion((DefaultConstructorMarker)null);
   public final RoomDatabase database;
   public final EntityInsertAdapter insertAdapter;
   public final EntityDeleteOrUpdateAdapter deleteAdapter;

   public BooleanDao(RoomDatabase __db) {
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.database = __db;
      this.insertAdapter = new BooleanInsertAdapter();
      this.deleteAdapter = new BooleanDeleteAdapter();
   }

   /**
    * Runs inside the write transaction opened by delete. The adapter's handle prepares the DELETE,
    * binds pk's id and executes it. The affected-row count it returns is dropped, so an absent id
    * simply deletes nothing.
    */
   public static final Unit deleteInConnection(BooleanDao dao, BooleanEntity.BooleanEntityPk pk, SQLiteConnection connection) {
      Intrinsics.checkNotNullParameter(connection, "_connection");
      dao.deleteAdapter.handle(connection, pk);
      return Unit.INSTANCE;
   }

   /**
    * The adapter's INSERT OR REPLACE means a second write that clashes on a unique key replaces
    * the existing row instead of failing.
    */
   public static final Unit insertInConnection(BooleanDao dao, BooleanEntity entity, SQLiteConnection connection) {
      Intrinsics.checkNotNullParameter(connection, "_connection");
      dao.insertAdapter.insert(connection, entity);
      return Unit.INSTANCE;
   }

   /**
    * Binds id to the single placeholder and resolves both columns by name, throwing if the result
    * lacks either. It then steps once, so only the first matching row is read, and no match yields
    * null. A stored 1 becomes true and 0 becomes false; the long is narrowed to int before the
    * test, so only its low 32 bits decide. The statement is closed in finally even when binding or
    * mapping throws.
    */
   public static final BooleanEntity findByIdInConnection(String sql, String id, SQLiteConnection connection) {
      Intrinsics.checkNotNullParameter(connection, "_connection");
      SQLiteStatement statement = connection.prepare(sql);
      BooleanEntity entity;
      try {
         statement.bindText(1, id);
         int valueIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "value");
         int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         if (statement.step()) {
            boolean value = (int) statement.getLong(valueIndex) != 0;
            String rowId = statement.getText(idIndex);
            BooleanEntity.BooleanEntityPk pk = new BooleanEntity.BooleanEntityPk(rowId);
            entity = new BooleanEntity(pk, value);
         } else {
            entity = null;
         }
      } finally {
         statement.close();
      }
      return entity;
   }

   /**
    * Same mapping as findByIdInConnection, used as the body of the observing Flow. Each run after
    * a table change yields the current row, or null once it is gone.
    */
   public static final BooleanEntity observeByIdInConnection(String sql, String id, SQLiteConnection connection) {
      Intrinsics.checkNotNullParameter(connection, "_connection");
      SQLiteStatement statement = connection.prepare(sql);
      BooleanEntity entity;
      try {
         statement.bindText(1, id);
         int valueIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "value");
         int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         if (statement.step()) {
            boolean value = (int) statement.getLong(valueIndex) != 0;
            String rowId = statement.getText(idIndex);
            BooleanEntity.BooleanEntityPk pk = new BooleanEntity.BooleanEntityPk(rowId);
            entity = new BooleanEntity(pk, value);
         } else {
            entity = null;
         }
      } finally {
         statement.close();
      }
      return entity;
   }

   @Override
   public Object delete(BooleanEntity.BooleanEntityPk pk, Continuation continuation) {
      // Read-only false and in-transaction true, so the delete commits as one write transaction.
      Object result = DBUtil.performSuspending(this.database, false, true,
              connection -> deleteInConnection(this, pk, (SQLiteConnection) connection), continuation);
      // Pass the suspension marker through; otherwise complete with Unit.
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object upsert(BooleanEntity entity, Continuation continuation) {
      // Same write-transaction call as delete, routed to the insert adapter. Its OR REPLACE clause
      // lets this act as an update when the key already exists.
      Object result = DBUtil.performSuspending(this.database, false, true,
              connection -> insertInConnection(this, entity, (SQLiteConnection) connection), continuation);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object findById(String id, Continuation continuation) {
      // Runs read-only and without a transaction. The BooleanEntity, null or the suspension marker
      // is returned unchanged.
      return DBUtil.performSuspending(this.database, true, false,
              connection -> findByIdInConnection("SELECT * FROM BooleanEntity WHERE BooleanEntity.id == ?", id, (SQLiteConnection) connection),
              continuation);
   }

   @Override
   public Flow observeById(String id) {
      // The id is checked eagerly when the Flow is built, while the query runs only on collection.
      // The table-name array tells Room which invalidations trigger a new emission, so a write to
      // any BooleanEntity row, not only this id, runs the query again.
      Intrinsics.checkNotNullParameter(id, "id");
      return FlowUtil.createFlow(this.database, false, new String[]{"BooleanEntity"},
              connection -> observeByIdInConnection("SELECT * FROM BooleanEntity WHERE BooleanEntity.id == ?", id, (SQLiteConnection) connection));
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public static List<KClass<?>> getRequiredConverters() {
         return CollectionsKt.emptyList();
      }

      public Companion() {
      }
   }
}
