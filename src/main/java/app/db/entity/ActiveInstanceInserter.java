/*
 * Gives Room the INSERT OR REPLACE statement and bindings for one ActiveInstanceEntity. The
 * entity's only stored data is its key, so all three columns come from getPk.
 */
package app.db.entity;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ActiveInstanceInserter extends EntityInsertAdapter {

  @Override
  public void bind(SQLiteStatement statement, Object entity) {
    bindEntity(statement, (ActiveInstanceEntity) entity);
  }

  /**
   * OR REPLACE means a row that conflicts on a unique key is overwritten instead of raising a
   * constraint error.
   */
  @Override
  public String createQuery() { return "INSERT OR REPLACE INTO `ActiveInstanceEntity` (`instanceId`,`classId`,`processId`) VALUES (?,?,?)"; }

  /**
   * Positions 1 to 3 follow the column list in createQuery. processId is widened to long for
   * bindLong.
   */
  public void bindEntity(SQLiteStatement statement, ActiveInstanceEntity entity) {
    Intrinsics.checkNotNullParameter(statement, "statement");
    Intrinsics.checkNotNullParameter(entity, "entity");
    ActiveInstanceEntity.ActiveInstancePk key = entity.getPk();
    String instanceId = key.getInstanceId();
    statement.bindText(1, instanceId);
    String classId = key.getClassId();
    statement.bindText(2, classId);
    int processId = key.getProcessId();
    statement.bindLong(3, processId);
  }
}
