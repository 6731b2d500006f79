/*
 * Room-backed data access for IntEntity rows, each stored as an integer value column and a text id
 * column. It supplies the four abstract operations of AbstractEntityDao, so that class's Pk and
 * transaction wrappers end here. Writes run through DBUtil.performSuspending in a write
 * transaction and pass the connection to static helpers that delegate to the insert or delete
 * adapter. Reads run read-only and map the first matching row to an IntEntity or null. observeById
 * wraps that mapping in a Flow that queries again when the IntEntity table changes.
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

public final class IntDao extends AbstractEntityDao {
   /**
    * Exposes getRequiredConverters, which is empty here since value and id bind directly as long
    * and text.
    */
   public static final IntDao.Companion Companion = new IntDao.Companion((DefaultConstructorMarker)null);
   public final RoomDatabase database;
   public final EntityInsertAdapter insertAdapter;
   public final EntityDeleteOrUpdateAdapter deleteAdapter;

   public IntDao(RoomDatabase __db) {
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.database = __db;
      this.insertAdapter = new IntInsertAdapter();
      this.deleteAdapter = new IntDeleteAdapter();
   }

   /**
    * Called inside delete's transaction. The adapter's handle prepares the DELETE, binds pk's id
    * and runs it. The affected-row count it returns is dropped, so an absent id simply deletes
    * nothing.
    */
   public static final Unit deleteInConnection(IntDao dao, IntEntity.Pk pk, SQLiteConnection connection) {
      Intrinsics.checkNotNullParameter(connection, "_connection");
      dao.deleteAdapter.handle(connection, pk);
      return Unit.INSTANCE;
   }

   /**
    * The adapter's INSERT OR REPLACE makes this an upsert: a row that clashes on a unique key is
    * replaced instead of raising a constraint error.
    */
   public static final Unit insertInConnection(IntDao dao, IntEntity entity, SQLiteConnection connection) {
      Intrinsics.checkNotNullParameter(connection, "_connection");
      dao.insertAdapter.insert(connection, entity);
      return Unit.INSTANCE;
   }

   /**
    * Binds id to the lone placeholder and resolves both columns by name, throwing if either is
    * missing. It then steps once, so only the first matching row is mapped, and no match gives
    * null. The long is narrowed to int, so a stored 3000000000 reads back as -1294967296; values
    * written through insert always fit. The statement closes in finally on every path.
    */
   public static final IntEntity findByIdInConnection(String sql, String id, SQLiteConnection connection) {
      Intrinsics.checkNotNullParameter(connection, "_connection");
      SQLiteStatement statement = connection.prepare(sql);
      IntEntity entity;
      try {
         statement.bindText(1, id);
         int valueIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "value");
         int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         if (statement.step()) {
            int value = (int) statement.getLong(valueIndex);
            String rowId = statement.getText(idIndex);
            IntEntity.Pk pk = new IntEntity.Pk(rowId);
            entity = new IntEntity(pk, value);
         } else {
            entity = null;
         }
      } finally {
         statement.close();
      }
      return entity;
   }

   /**
    * Same mapping as findByIdInConnection. The Flow from observeById runs it again after each
    * invalidation and emits null once the row is deleted.
    */
   public static final IntEntity observeByIdInConnection(String sql, String id, SQLiteConnection connection) {
      Intrinsics.checkNotNullParameter(connection, "_connection");
      SQLiteStatement statement = connection.prepare(sql);
      IntEntity entity;
      try {
         statement.bindText(1, id);
         int valueIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "value");
         int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         if (statement.step()) {
            int value = (int) statement.getLong(valueIndex);
            String rowId = statement.getText(idIndex);
            IntEntity.Pk pk = new IntEntity.Pk(rowId);
            entity = new IntEntity(pk, value);
         } else {
            entity = null;
         }
      } finally {
         statement.close();
      }
      return entity;
   }

   @Override
   public Object delete(IntEntity.Pk pk, Continuation continuation) {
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
   public Object insert(IntEntity entity, Continuation continuation) {
      // Same write-transaction call as delete. The helper's Unit is not forwarded; the method
      // returns its own Unit or the suspension marker.
      Object result = DBUtil.performSuspending(this.database, false, true,
              connection -> insertInConnection(this, entity, (SQLiteConnection) connection), continuation);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object findById(String id, Continuation continuation) {
      // Runs read-only and without a transaction. The IntEntity, null or the suspension marker
      // comes back unchanged, and findByPk in the base class passes it on as is.
      return DBUtil.performSuspending(this.database, true, false,
              connection -> findByIdInConnection("SELECT * FROM IntEntity WHERE IntEntity.id == ?", id, (SQLiteConnection) connection),
              continuation);
   }

   @Override
   public Flow observeById(String id) {
      // The id is checked when the Flow is built, but the query runs only when the Flow is
      // collected. Any change to the IntEntity table, on any row, triggers a new run.
      Intrinsics.checkNotNullParameter(id, "id");
      return FlowUtil.createFlow(this.database, false, new String[]{"IntEntity"},
              connection -> observeByIdInConnection("SELECT * FROM IntEntity WHERE IntEntity.id == ?", id, (SQLiteConnection) connection));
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
