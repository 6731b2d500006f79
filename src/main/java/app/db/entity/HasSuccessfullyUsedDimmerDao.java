/*
 * Keeps app version strings in the HasSuccessfullyUsedDimmerBeforeEntity table, each row holding
 * one appVersionAtTimeOfSuccessfulUse value. The three write overrides run a static helper inside
 * DBUtil.performSuspending as a transactional write and report any finished result as Unit.
 * findById runs read-only and returns the entity or null. Inserts go through the adapter built in
 * the constructor, while both deletes prepare their own statements.
 */
package app.db.entity;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.collections.CollectionsKt;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import kotlin.reflect.KClass;

public final class HasSuccessfullyUsedDimmerDao extends KeyedDaoBase {

  public static final Companion Companion = new Companion();
  public final RoomDatabase database;
  public final EntityInsertAdapter insertAdapter;

  public HasSuccessfullyUsedDimmerDao(RoomDatabase database) {
    Intrinsics.checkNotNullParameter(database, "__db");
    insertAdapter = (new HasSuccessfullyUsedDimmerInserter());
    this.database = database;
  }

  /**
   * Steps the parameterless DELETE once, which empties the table. Closing in finally still happens
   * if stepping throws.
   */
  public static final Unit deleteAllRows(String sql, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.prepare(sql);
    try {
      statement.step();
    } finally {
      statement.close();
    }
    return Unit.INSTANCE;
  }

  /**
   * The statement has exactly one placeholder, and key is bound to it.
   */
  public static final Unit deleteOtherVersions(String sql, String key, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.prepare(sql);
    try {
      statement.bindText(1, key);
      statement.step();
    } finally {
      statement.close();
    }
    return Unit.INSTANCE;
  }

  public static final Unit insertRow(HasSuccessfullyUsedDimmerDao dao, HasSuccessfullyUsedDimmerEntity entity, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    dao.insertAdapter.insert(connection, entity);
    return Unit.INSTANCE;
  }

  /**
   * Only the first result row is read, and any later rows are ignored. getColumnIndexOrThrow
   * throws if the result has no version column.
   */
  public static final HasSuccessfullyUsedDimmerEntity readRow(String sql, String key, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.prepare(sql);
    HasSuccessfullyUsedDimmerEntity entity;
    try {
      statement.bindText(1, key);
      int versionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "appVersionAtTimeOfSuccessfulUse");
      if (statement.step()) {
        String s = statement.getText(versionIndex);
        HasSuccessfullyUsedDimmerEntity.HasSuccessfullyUsedDimmerKey entityKey = new HasSuccessfullyUsedDimmerEntity.HasSuccessfullyUsedDimmerKey(s);
        entity = new HasSuccessfullyUsedDimmerEntity(entityKey);
      } else {
        // no stored row for this version
        entity = null;
      }
    } finally {
      statement.close();
    }
    return entity;
  }

  /**
   * Removes every row, whatever version it holds.
   */
  @Override
  public Object deleteAllInternal(Continuation continuation) {
    Object result = DBUtil.performSuspending(database, false, true,
        connection -> deleteAllRows("DELETE FROM HasSuccessfullyUsedDimmerBeforeEntity", (SQLiteConnection) connection), continuation);
    // A result that is the IntrinsicsKt.getCOROUTINE_SUSPENDED() value is returned as it is; every other outcome is reported
    // as Unit.INSTANCE.
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  /**
   * The SQL deletes every row whose version differs from key and keeps the matching row. Example:
   * rows a, b and c with key b leave only b, and a key that matches no row empties the table.
   */
  @Override
  public Object deleteByKeyInternal(String key, Continuation continuation) {
    Object result = DBUtil.performSuspending(database, false, true,
        connection -> deleteOtherVersions("DELETE FROM HasSuccessfullyUsedDimmerBeforeEntity WHERE ? != appVersionAtTimeOfSuccessfulUse",
            key, (SQLiteConnection) connection), continuation);
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  /**
   * Uses the adapter's INSERT OR REPLACE statement. The result mapping is the same as for the
   * deletes.
   */
  @Override
  public Object insertInternal(HasSuccessfullyUsedDimmerEntity entity, Continuation continuation) {
    Object result = DBUtil.performSuspending(database, false, true, connection -> insertRow(this, entity, (SQLiteConnection) connection), continuation);
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  /**
   * Read-only and outside a transaction (true, false). The result is the entity, null when no row
   * holds key, or the suspension marker.
   */
  @Override
  public Object findById(String key, Continuation continuation) {
    return DBUtil.performSuspending(database, true, false,
        connection -> readRow("SELECT * FROM HasSuccessfullyUsedDimmerBeforeEntity WHERE appVersionAtTimeOfSuccessfulUse == ?",
            key, (SQLiteConnection) connection), continuation);
  }

  public static final class Companion {

    /**
     * Returns an empty list, so no converter classes are declared for this DAO.
     */
    public static List<KClass<?>> getRequiredConverters() {
      return CollectionsKt.emptyList();
    }

    public Companion() {}
  }
}
