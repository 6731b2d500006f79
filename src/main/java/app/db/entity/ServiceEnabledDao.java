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

import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister;

import java.util.List;

/**
 * DAO for ServiceEnabledEntity rows keyed by id. The onOff value is stored as text through
 * ServiceEnabledConverter.
 */
public final class ServiceEnabledDao extends ProcessDaoBase {

  public static final Companion Companion = new Companion();
  /**
   * This one converter serializes onOff on insert and deserializes it on read. Both directions
   * must stay in step, or stored rows will not read back.
   */
  public final ServiceEnabledConverter converter = new ServiceEnabledConverter();
  public final RoomDatabase database;
  public final EntityInsertAdapter insertAdapter;
  public final EntityDeleteOrUpdateAdapter deleteAdapter;

  public ServiceEnabledDao(RoomDatabase database) {
    Intrinsics.checkNotNullParameter(database, "__db");
    this.database = database;
    insertAdapter = new EntityInsertAdapter() {
      @Override
      public void a(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (ServiceEnabledEntity) entity);
      }

      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `ServiceEnabledEntity` (`id`,`onOff`,`bootId`,`disableAfterDeviceRestart`) VALUES (?,?,?,?)";
      }

      // Bind indexes 1 to 4 follow the column order in the INSERT above. Reordering one side
      // without the other puts values in the wrong columns.
      public void bindEntity(SQLiteStatement statement, ServiceEnabledEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.K(1, entity.getPk().getId());
        ServiceEnabledEntity.ServiceEnabledValues values = entity.getValues();
        statement.K(2, converter.serialize(values.getOnOff()));
        statement.K(3, values.getBootId());
        // The flag is written only as 1 or 0, and the readers treat any nonzero value as true.
        statement.e(4, (long) (values.getDisableAfterDeviceRestart() ? 1 : 0));
      }
    };
    deleteAdapter = (new ServiceEnabledDeleter());
  }

  /**
   * Deletes through ServiceEnabledDeleter by id alone. An id with no row changes nothing.
   */
  public static final Unit deleteEntity(ServiceEnabledDao dao, ServiceEnabledEntity.ServiceEnabledPk pk, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    dao.deleteAdapter.c(connection, pk);
    return Unit.a;
  }

  public static final Unit insertEntity(ServiceEnabledDao dao, ServiceEnabledEntity entity, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    dao.insertAdapter.c(connection, entity);
    return Unit.a;
  }

  /**
   * Reads the row whose id equals appId, or returns null when there is none. Column positions are
   * looked up by name, so they do not depend on the column order of SELECT *.
   */
  public static final ServiceEnabledEntity readEntityById(String sql, String appId, ServiceEnabledDao dao, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.G0(sql);
    ServiceEnabledEntity entity;
    try {
      statement.K(1, appId);
      int idIndex = L0.l_2.c(statement, "id");
      int onOffIndex = L0.l_2.c(statement, "onOff");
      int bootIdIndex = L0.l_2.c(statement, "bootId");
      int disableAfterDeviceRestartIndex = L0.l_2.c(statement, "disableAfterDeviceRestart");
      if (statement.A0()) {
        String id = statement.a0(idIndex);
        ServiceEnabledEntity.ServiceEnabledPk pk = new ServiceEnabledEntity.ServiceEnabledPk(id);
        String string3 = statement.a0(onOffIndex);
        // The cast assumes the converter returns a ServiceEnabledPersister.Value; any other type
        // throws ClassCastException here.
        ServiceEnabledPersister.Value onOff = (ServiceEnabledPersister.Value) dao.converter.deserialize(string3);
        String string4 = statement.a0(bootIdIndex);
        // stored as an integer flag, nonzero means true
        boolean disableAfterDeviceRestart = (int) statement.getLong(disableAfterDeviceRestartIndex) != 0;
        ServiceEnabledEntity.ServiceEnabledValues values = new ServiceEnabledEntity.ServiceEnabledValues(onOff, string4, disableAfterDeviceRestart);
        entity = new ServiceEnabledEntity(pk, values);
      } else {
        entity = null;
      }
    } finally {
      statement.close();
    }
    return entity;
  }

  /**
   * Same mapping as readEntityById, used as the query body for observeById. A change to one must
   * be copied to the other.
   */
  public static final ServiceEnabledEntity readEntityForFlow(String sql, String appId, ServiceEnabledDao dao, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.G0(sql);
    ServiceEnabledEntity entity;
    try {
      statement.K(1, appId);
      int idIndex = L0.l_2.c(statement, "id");
      int onOffIndex = L0.l_2.c(statement, "onOff");
      int bootIdIndex = L0.l_2.c(statement, "bootId");
      int disableAfterDeviceRestartIndex = L0.l_2.c(statement, "disableAfterDeviceRestart");
      if (statement.A0()) {
        String id = statement.a0(idIndex);
        ServiceEnabledEntity.ServiceEnabledPk pk = new ServiceEnabledEntity.ServiceEnabledPk(id);
        String string3 = statement.a0(onOffIndex);
        ServiceEnabledPersister.Value onOff = (ServiceEnabledPersister.Value) dao.converter.deserialize(string3);
        String string4 = statement.a0(bootIdIndex);
        // stored as an integer flag, nonzero means true
        boolean disableAfterDeviceRestart = (int) statement.getLong(disableAfterDeviceRestartIndex) != 0;
        ServiceEnabledEntity.ServiceEnabledValues values = new ServiceEnabledEntity.ServiceEnabledValues(onOff, string4, disableAfterDeviceRestart);
        entity = new ServiceEnabledEntity(pk, values);
      } else {
        entity = null;
      }
    } finally {
      statement.close();
    }
    return entity;
  }

  /**
   * Writes here call L0.b_2.e with false, true and reads call it with true, false. Keep that
   * pairing when adding methods.
   */
  @Override
  public Object deleteRow(ServiceEnabledEntity.ServiceEnabledPk pk, Continuation continuation) {
    Object result = L0.b_2.e(database, false, true, connection -> deleteEntity(this, pk, (SQLiteConnection) connection), continuation);
    if (result == S5.c_2.f()) {
      return result;
    }
    return Unit.a;
  }

  @Override
  public Object insertRow(ServiceEnabledEntity entity, Continuation continuation) {
    Object result = L0.b_2.e(database, false, true, connection -> insertEntity(this, entity, (SQLiteConnection) connection), continuation);
    if (result == S5.c_2.f()) {
      return result;
    }
    return Unit.a;
  }

  @Override
  public Object readEntity(String appId, Continuation continuation) {
    return L0.b_2.e(database, true, false,
        connection -> readEntityById("SELECT * FROM ServiceEnabledEntity WHERE ServiceEnabledEntity.id == ?", appId,
            this, (SQLiteConnection) connection), continuation);
  }

  /**
   * The query body given here returns null whenever no row for appId exists.
   */
  @Override
  public Flow observeById(String appId) {
    Intrinsics.checkNotNullParameter(appId, "id");
    return H0.j_2.a(database, false, new String[] { "ServiceEnabledEntity" },
        connection -> readEntityForFlow("SELECT * FROM ServiceEnabledEntity WHERE ServiceEnabledEntity.id == ?", appId,
            this, (SQLiteConnection) connection));
  }

  public static final class Companion {

    public final List getRequiredConverters() {
      return O5.q_2.h();
    }

    public Companion() {}
  }
}
