/*
 * Persists a per-id service on/off state in the ServiceEnabledEntity table, together with a boot
 * id and a disable-after-restart flag. Writes run through DBUtil.performSuspending, using an
 * insert adapter defined inline in the constructor and a ServiceEnabledDeleter. Reads prepare
 * their own select and rebuild the entity from its four columns. The onOff value is stored as text
 * through the converter field, which the inline adapter and both read helpers share. observeById
 * yields a Flow that rereads the row whenever the table changes.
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

import com.github.aldano.screenfilter.app.android.persist.ServiceEnabledPersister;

import java.util.List;
import kotlin.reflect.KClass;

public final class ServiceEnabledDao extends ProcessDaoBase {

  public static final Companion Companion = new Companion();
  /**
   * Encodes onOff on every insert and decodes it on every read. Field initializers run before the
   * constructor body, so the inline adapter is never built before the converter exists.
   */
  public final ServiceEnabledConverter converter = new ServiceEnabledConverter();
  public final RoomDatabase database;
  public final EntityInsertAdapter insertAdapter;
  public final EntityDeleteOrUpdateAdapter deleteAdapter;

  public ServiceEnabledDao(RoomDatabase database) {
    Intrinsics.checkNotNullParameter(database, "__db");
    this.database = database;
    // The inline adapter reads this DAO's converter at bind time, so onOff is encoded by the same
    // converter the reads decode with.
    insertAdapter = new EntityInsertAdapter() {
      @Override
      public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (ServiceEnabledEntity) entity);
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ServiceEnabledEntity` (`id`,`onOff`,`bootId`,`disableAfterDeviceRestart`) VALUES (?,?,?,?)";
      }

      // Positions follow the column list: id, encoded onOff, bootId, then the flag as 1 for true
      // or 0 for false. Example: an entity with disableAfterDeviceRestart true binds 1 at position
      // 4.
      public void bindEntity(SQLiteStatement statement, ServiceEnabledEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindText(1, entity.getPk().getId());
        ServiceEnabledEntity.ServiceEnabledValues values = entity.getValues();
        statement.bindText(2, converter.encode(values.getOnOff()));
        statement.bindText(3, values.getBootId());
        statement.bindLong(4, (long) (values.getDisableAfterDeviceRestart() ? 1 : 0));
      }
    };
    deleteAdapter = (new ServiceEnabledDeleter());
  }

  /**
   * Deletes the row whose id equals pk's id. An id with no row changes nothing, and the
   * changed-row count is dropped.
   */
  public static final Unit deleteEntity(ServiceEnabledDao dao, ServiceEnabledEntity.ServiceEnabledPk pk, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    dao.deleteAdapter.handle(connection, pk);
    return Unit.INSTANCE;
  }

  /**
   * The adapter's OR REPLACE means a row that conflicts on a unique key is replaced rather than
   * raising an error.
   */
  public static final Unit insertEntity(ServiceEnabledDao dao, ServiceEnabledEntity entity, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    dao.insertAdapter.insert(connection, entity);
    return Unit.INSTANCE;
  }

  /**
   * Reads only the first matching row and returns null when there is none. Each column index is
   * resolved by name first, and a column absent from the result throws. The onOff text goes back
   * through dao.converter.decode and is cast to ServiceEnabledPersister.Value, so a decoder
   * returning any other type fails with ClassCastException.
   */
  public static final ServiceEnabledEntity readEntityById(String sql, String appId, ServiceEnabledDao dao, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.prepare(sql);
    ServiceEnabledEntity entity;
    try {
      statement.bindText(1, appId);
      int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
      int onOffIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "onOff");
      int bootIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bootId");
      int disableAfterDeviceRestartIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "disableAfterDeviceRestart");
      if (statement.step()) {
        String id = statement.getText(idIndex);
        ServiceEnabledEntity.ServiceEnabledPk pk = new ServiceEnabledEntity.ServiceEnabledPk(id);
        String string3 = statement.getText(onOffIndex);
        ServiceEnabledPersister.Value onOff = (ServiceEnabledPersister.Value) dao.converter.decode(string3);
        String string4 = statement.getText(bootIdIndex);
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
   * Uses the same mapping as readEntityById. This copy is the block the observeById Flow reruns,
   * so when the row is deleted the Flow emits null.
   */
  public static final ServiceEnabledEntity readEntityForFlow(String sql, String appId, ServiceEnabledDao dao, SQLiteConnection connection) {
    Intrinsics.checkNotNullParameter(connection, "_connection");
    SQLiteStatement statement = connection.prepare(sql);
    ServiceEnabledEntity entity;
    try {
      statement.bindText(1, appId);
      int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
      int onOffIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "onOff");
      int bootIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bootId");
      int disableAfterDeviceRestartIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "disableAfterDeviceRestart");
      if (statement.step()) {
        String id = statement.getText(idIndex);
        ServiceEnabledEntity.ServiceEnabledPk pk = new ServiceEnabledEntity.ServiceEnabledPk(id);
        String string3 = statement.getText(onOffIndex);
        ServiceEnabledPersister.Value onOff = (ServiceEnabledPersister.Value) dao.converter.decode(string3);
        String string4 = statement.getText(bootIdIndex);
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
   * Writes here call DBUtil.performSuspending with false, true and reads call it with true, false. Keep that
   * pairing when adding methods.
   */
  @Override
  public Object deleteByKey(ServiceEnabledEntity.ServiceEnabledPk pk, Continuation continuation) {
    // The suspension marker is returned unchanged; otherwise Unit is reported, whatever the delete
    // block returned.
    Object result = DBUtil.performSuspending(database, false, true, connection -> deleteEntity(this, pk, (SQLiteConnection) connection), continuation);
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  @Override
  public Object insertEntity(ServiceEnabledEntity entity, Continuation continuation) {
    Object result = DBUtil.performSuspending(database, false, true, connection -> insertEntity(this, entity, (SQLiteConnection) connection), continuation);
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  /**
   * Returns the entity, null when no row has appId, or the suspension marker.
   */
  @Override
  public Object findById(String appId, Continuation continuation) {
    return DBUtil.performSuspending(database, true, false,
        connection -> readEntityById("SELECT * FROM ServiceEnabledEntity WHERE ServiceEnabledEntity.id == ?", appId,
            this, (SQLiteConnection) connection), continuation);
  }

  /**
   * createFlow watches only the ServiceEnabledEntity table and reruns the query after each change
   * to it. The false flag keeps each read outside a transaction. A null appId is rejected at once,
   * with the exception message naming "id".
   */
  @Override
  public Flow observeById(String appId) {
    Intrinsics.checkNotNullParameter(appId, "id");
    return FlowUtil.createFlow(database, false, new String[] { "ServiceEnabledEntity" },
        connection -> readEntityForFlow("SELECT * FROM ServiceEnabledEntity WHERE ServiceEnabledEntity.id == ?", appId,
            this, (SQLiteConnection) connection));
  }

  public static final class Companion {

    /**
     * Returns an empty list, so no converter classes are named here, even though this DAO keeps
     * its own converter instance.
     */
    public static List<KClass<?>> getRequiredConverters() {
      return CollectionsKt.emptyList();
    }

    public Companion() {}
  }
}
