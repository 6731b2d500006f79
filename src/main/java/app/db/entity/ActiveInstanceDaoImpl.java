package app.db.entity;

import kotlinx.coroutines.flow.Flow;

import F0.EntityDeleteOrUpdateAdapter;
import F0.EntityInsertAdapter;
import F0.RoomDatabase;

import N0.SQLiteConnection;
import N0.SQLiteStatement;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for ActiveInstanceEntity rows, each identified by instanceId, classId and processId
 * together.
 */
public final class ActiveInstanceDaoImpl extends ActiveInstanceDaoBase {

  public static final Companion Companion = new Companion();
  public final RoomDatabase database;
  public final EntityInsertAdapter insertAdapter;
  public final EntityDeleteOrUpdateAdapter deleteAdapter;

  public ActiveInstanceDaoImpl(RoomDatabase database) {
    Intrinsics.checkNotNullParameter(database, "__db");
    insertAdapter = (new ActiveInstanceInserter());
    deleteAdapter = (new ActiveInstanceDeleter());
    this.database = database;
  }

  public static final Unit deleteRow(ActiveInstanceDaoImpl dao, ActiveInstanceEntity.ActiveInstancePk pk, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    dao.deleteAdapter.c(connection, pk);
    return Unit.a;
  }

  /**
   * Binds classId first and processId second, matching the placeholder order in the DELETE from
   * removeOtherProcesses. For classId "a" and processId 7, rows of "a" with process 3 or 9 are
   * removed, while rows of "a" with process 7 and rows of other classes stay.
   */
  public static final Unit deleteOtherProcessRows(String sql, String classId, int processId, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.G0(sql);
    try {
      statement.K(1, classId);
      statement.e(2, processId);
      statement.A0();
    } finally {
      statement.close();
    }
    return Unit.a;
  }

  public static final Unit insertRow(ActiveInstanceDaoImpl dao, ActiveInstanceEntity entity, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    dao.insertAdapter.c(connection, entity);
    return Unit.a;
  }

  /**
   * Collects every matching row in step order. A classId with no rows yields an empty list, never
   * null.
   */
  public static final List readInstances(String sql, String classId, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.G0(sql);
    List list;
    try {
      statement.K(1, classId);
      int instanceIdIndex = L0.l_2.c(statement, "instanceId");
      int classIdIndex = L0.l_2.c(statement, "classId");
      int processIdIndex = L0.l_2.c(statement, "processId");
      list = new ArrayList<>();
      while (statement.A0()) {
        String string2 = statement.a0(instanceIdIndex);
        String classId2 = statement.a0(classIdIndex);
        // processId is always bound from an int, so narrowing the stored long back to int gives
        // the same value.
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
   * Same mapping as readInstances, used as the body of observeByClassId. Keep the two in step.
   */
  public static final List readInstancesForFlow(String sql, String classId, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.G0(sql);
    List list;
    try {
      statement.K(1, classId);
      int instanceIdIndex = L0.l_2.c(statement, "instanceId");
      int classIdIndex = L0.l_2.c(statement, "classId");
      int processIdIndex = L0.l_2.c(statement, "processId");
      list = new ArrayList<>();
      while (statement.A0()) {
        String string2 = statement.a0(instanceIdIndex);
        String classId2 = statement.a0(classIdIndex);
        int processId = (int) statement.getLong(processIdIndex);
        ActiveInstanceEntity.ActiveInstancePk pk = new ActiveInstanceEntity.ActiveInstancePk(string2, classId2, processId);
        list.add(new ActiveInstanceEntity(pk));
      }
    } finally {
      statement.close();
    }
    return list;
  }

  @Override
  public Object removeOtherProcesses(String classId, int processId, Continuation continuation) {
    Object result = L0.b_2.e(database, false, true,
        connection -> deleteOtherProcessRows("DELETE FROM ActiveInstanceEntity WHERE ActiveInstanceEntity.classId == ? AND ActiveInstanceEntity.processId != ?",
            classId, processId, (SQLiteConnection) connection), continuation);
    if (result == S5.c_2.f()) {
      return result;
    }
    return Unit.a;
  }

  @Override
  public Object removeInstance(ActiveInstanceEntity.ActiveInstancePk pk, Continuation continuation) {
    Object result = L0.b_2.e(database, false, true, connection -> deleteRow(this, pk, (SQLiteConnection) connection), continuation);
    if (result == S5.c_2.f()) {
      return result;
    }
    return Unit.a;
  }

  @Override
  public Object saveInstance(ActiveInstanceEntity entity, Continuation continuation) {
    Object result = L0.b_2.e(database, false, true, connection -> insertRow(this, entity, (SQLiteConnection) connection), continuation);
    if (result == S5.c_2.f()) {
      return result;
    }
    return Unit.a;
  }

  /**
   * The query has no ORDER BY, so list order is whatever order SQLite returns.
   */
  @Override
  public Object getByClassId(String classId, Continuation continuation) {
    return L0.b_2.e(database, true, false,
        connection -> readInstances("SELECT * FROM ActiveInstanceEntity WHERE ActiveInstanceEntity.classId == ?", classId,
            (SQLiteConnection) connection), continuation);
  }

  @Override
  public Flow observeByClassId(String classId) {
    Intrinsics.checkNotNullParameter(classId, "classId");
    return H0.j_2.a(database, false, new String[] { "ActiveInstanceEntity" },
        connection -> readInstancesForFlow("SELECT * FROM ActiveInstanceEntity WHERE ActiveInstanceEntity.classId == ?",
            classId, (SQLiteConnection) connection));
  }

  public static final class Companion {

    public final List getRequiredConverters() {
      return O5.q_2.h();
    }

    public Companion() {}
  }
}
