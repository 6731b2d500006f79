/*
 * Implements the active-instance operations against a Room database by running SQLite statements
 * on a connection that Room supplies. Each suspending override hands a lambda to
 * DBUtil.performSuspending, and the lambda calls one of the static helpers below. Each helper
 * prepares or delegates a statement, binds the class id or key columns, steps it, and closes it in
 * a finally block. Inserts and single-row deletes use the two adapter fields built in the
 * constructor, while the bulk delete and the reads prepare their own SQL. observeByClassId wraps
 * the same select in a Room Flow.
 */
package app.db.entity;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;
import androidx.room.coroutines.FlowUtil;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.Flow;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import kotlin.reflect.KClass;

public final class ActiveInstanceDaoImpl extends ActiveInstanceDaoBase {

  public static final Companion Companion = new Companion();
  public final RoomDatabase database;
  /**
   * Both adapters are created once per DAO and reused for every write. They hold the SQL text and
   * the binding of the three key columns.
   */
  public final EntityInsertAdapter insertAdapter;
  public final EntityDeleteOrUpdateAdapter deleteAdapter;

  public ActiveInstanceDaoImpl(RoomDatabase database) {
    // Throws NullPointerException naming "__db" when database is null, before either adapter is
    // built.
    Intrinsics.checkNotNullParameter(database, "__db");
    insertAdapter = (new ActiveInstanceInserter());
    deleteAdapter = (new ActiveInstanceDeleter());
    this.database = database;
  }

  /**
   * Removes the row whose instanceId, classId and processId all equal pk's values. The adapter's
   * changed-row count is dropped, and Unit is returned so the lambda yields a value.
   */
  public static final Unit deleteRow(ActiveInstanceDaoImpl dao, ActiveInstanceEntity.ActiveInstancePk pk, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    dao.deleteAdapter.handle(connection, pk);
    return Unit.INSTANCE;
  }

  /**
   * Binds classId at position 1 and processId, widened to long, at position 2, then steps once;
   * for a DELETE a single step runs the whole statement. The finally block closes the statement
   * even when binding or stepping throws.
   */
  public static final Unit deleteOtherProcessRows(String sql, String classId, int processId, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.prepare(sql);
    try {
      statement.bindText(1, classId);
      statement.bindLong(2, processId);
      statement.step();
    } finally {
      statement.close();
    }
    return Unit.INSTANCE;
  }

  /**
   * The adapter issues INSERT OR REPLACE, so a row that conflicts on a unique key is replaced
   * rather than raising an error.
   */
  public static final Unit insertRow(ActiveInstanceDaoImpl dao, ActiveInstanceEntity entity, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    dao.insertAdapter.insert(connection, entity);
    return Unit.INSTANCE;
  }

  /**
   * Column indexes are resolved by name once, before the loop, and getColumnIndexOrThrow throws if
   * the result has no column of that name. Each stepped row becomes one entity, and no matching
   * rows gives an empty list rather than null. processId is read as a long and narrowed to int,
   * which round-trips the int values the writers bind.
   */
  public static final List readInstances(String sql, String classId, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.prepare(sql);
    List list;
    try {
      statement.bindText(1, classId);
      int instanceIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "instanceId");
      int classIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "classId");
      int processIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "processId");
      list = new ArrayList<>();
      while (statement.step()) {
        String string2 = statement.getText(instanceIdIndex);
        String classId2 = statement.getText(classIdIndex);
        int processId = (int) statement.getLong(processIdIndex);
        ActiveInstanceEntity.ActiveInstancePk pk = new ActiveInstanceEntity.ActiveInstancePk(string2, classId2, processId);
        list.add(new ActiveInstanceEntity(pk));
      }
    } finally {
      statement.close();
    }
    return list;
  }

  /**
   * Builds the list with exactly the same column mapping as readInstances. This copy is the block
   * that the Flow from observeByClassId reruns.
   */
  public static final List readInstancesForFlow(String sql, String classId, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.prepare(sql);
    List list;
    try {
      statement.bindText(1, classId);
      int instanceIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "instanceId");
      int classIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "classId");
      int processIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "processId");
      list = new ArrayList<>();
      while (statement.step()) {
        String string2 = statement.getText(instanceIdIndex);
        String classId2 = statement.getText(classIdIndex);
        int processId = (int) statement.getLong(processIdIndex);
        ActiveInstanceEntity.ActiveInstancePk pk = new ActiveInstanceEntity.ActiveInstancePk(string2, classId2, processId);
        list.add(new ActiveInstanceEntity(pk));
      }
    } finally {
      statement.close();
    }
    return list;
  }

  /**
   * Deletes every row of classId whose processId differs from the given one. Example: rows (A,1),
   * (A,2) and (B,2), called with classId A and processId 1, leave (A,1) and (B,2). The false, true
   * flags run the delete as a non-read-only call inside a transaction.
   */
  @Override
  public Object removeOtherProcesses(String classId, int processId, Continuation continuation) {
    Object result = DBUtil.performSuspending(database, false, true,
        connection -> deleteOtherProcessRows("DELETE FROM ActiveInstanceEntity WHERE ActiveInstanceEntity.classId == ? AND ActiveInstanceEntity.processId != ?",
            classId, processId, (SQLiteConnection) connection), continuation);
    // A suspended call stays suspended by returning the marker itself. A finished call reports
    // Unit whatever the block returned.
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  /**
   * Same write pattern, using the delete adapter. Removing a key that has no row changes nothing
   * and still reports Unit.
   */
  @Override
  public Object removeInstance(ActiveInstanceEntity.ActiveInstancePk pk, Continuation continuation) {
    Object result = DBUtil.performSuspending(database, false, true, connection -> deleteRow(this, pk, (SQLiteConnection) connection), continuation);
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  @Override
  public Object saveInstance(ActiveInstanceEntity entity, Continuation continuation) {
    Object result = DBUtil.performSuspending(database, false, true, connection -> insertRow(this, entity, (SQLiteConnection) connection), continuation);
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  /**
   * Read-only and outside a transaction (true, false). Unlike the writes, the list itself, or the
   * suspension marker, is passed straight back.
   */
  @Override
  public Object getByClassId(String classId, Continuation continuation) {
    return DBUtil.performSuspending(database, true, false,
        connection -> readInstances("SELECT * FROM ActiveInstanceEntity WHERE ActiveInstanceEntity.classId == ?", classId,
            (SQLiteConnection) connection), continuation);
  }

  /**
   * createFlow watches only the ActiveInstanceEntity table and reruns readInstancesForFlow after
   * changes to it, so writes to that table lead to a fresh list. The false flag keeps each query
   * outside a transaction. A null classId is rejected before the Flow is built.
   */
  @Override
  public Flow observeByClassId(String classId) {
    Intrinsics.checkNotNullParameter(classId, "classId");
    return FlowUtil.createFlow(database, false, new String[] { "ActiveInstanceEntity" },
        connection -> readInstancesForFlow("SELECT * FROM ActiveInstanceEntity WHERE ActiveInstanceEntity.classId == ?",
            classId, (SQLiteConnection) connection));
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
