package app.db.entity;

import F0.EntityInsertAdapter;
import F0.RoomDatabase;

import N0.SQLiteConnection;
import N0.SQLiteStatement;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * DAO for the HasSuccessfullyUsedDimmerBeforeEntity table, whose rows each hold the app version
 * string recorded at a successful use.
 */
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
   * Binds no parameters, so the SQL passed in must contain no placeholders. The statement is
   * closed even when stepping throws.
   */
  public static final Unit deleteAllRows(String sql, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.G0(sql);
    try {
      statement.A0();
    } finally {
      statement.close();
    }
    return Unit.a;
  }

  /**
   * Binds key to the single placeholder. With the SQL from deleteByKeyInternal, this removes every
   * row except the one for that version.
   */
  public static final Unit deleteOtherVersions(String sql, String key, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.G0(sql);
    try {
      statement.K(1, key);
      statement.A0();
    } finally {
      statement.close();
    }
    return Unit.a;
  }

  public static final Unit insertRow(HasSuccessfullyUsedDimmerDao dao, HasSuccessfullyUsedDimmerEntity entity, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    dao.insertAdapter.c(connection, entity);
    return Unit.a;
  }

  /**
   * Takes only the first step, so at most one row is read. Null comes back when nothing matches.
   */
  public static final HasSuccessfullyUsedDimmerEntity readRow(String sql, String key, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.G0(sql);
    HasSuccessfullyUsedDimmerEntity entity;
    try {
      statement.K(1, key);
      int versionIndex = L0.l_2.c(statement, "appVersionAtTimeOfSuccessfulUse");
      if (statement.A0()) {
        String s = statement.a0(versionIndex);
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

  @Override
  public Object deleteAllInternal(Continuation continuation) {
    Object result = L0.b_2.e(database, false, true,
        connection -> deleteAllRows("DELETE FROM HasSuccessfullyUsedDimmerBeforeEntity", (SQLiteConnection) connection), continuation);
    // A result that is the S5.c_2.f() value is returned as it is; every other outcome is reported
    // as Unit.a.
    if (result == S5.c_2.f()) {
      return result;
    }
    return Unit.a;
  }

  /**
   * Deletes the rows whose version is not key, so at most the row for that version is left.
   */
  @Override
  public Object deleteByKeyInternal(String key, Continuation continuation) {
    Object result = L0.b_2.e(database, false, true,
        connection -> deleteOtherVersions("DELETE FROM HasSuccessfullyUsedDimmerBeforeEntity WHERE ? != appVersionAtTimeOfSuccessfulUse",
            key, (SQLiteConnection) connection), continuation);
    if (result == S5.c_2.f()) {
      return result;
    }
    return Unit.a;
  }

  @Override
  public Object insertInternal(HasSuccessfullyUsedDimmerEntity entity, Continuation continuation) {
    Object result = L0.b_2.e(database, false, true, connection -> insertRow(this, entity, (SQLiteConnection) connection), continuation);
    if (result == S5.c_2.f()) {
      return result;
    }
    return Unit.a;
  }

  /**
   * Looks up by exact version string and yields null when no row has it.
   */
  @Override
  public Object findById(String key, Continuation continuation) {
    return L0.b_2.e(database, true, false,
        connection -> readRow("SELECT * FROM HasSuccessfullyUsedDimmerBeforeEntity WHERE appVersionAtTimeOfSuccessfulUse == ?",
            key, (SQLiteConnection) connection), continuation);
  }

  public static final class Companion {

    public final List getRequiredConverters() {
      return O5.q_2.h();
    }

    public Companion() {}
  }
}
