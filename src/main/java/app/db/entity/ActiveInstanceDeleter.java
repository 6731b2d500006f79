/*
 * Gives Room the SQL and parameter binding that delete one ActiveInstanceEntity row by its three
 * key columns. handle passes the ActiveInstancePk supplied by the DAO into bind.
 */
package app.db.entity;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ActiveInstanceDeleter extends EntityDeleteOrUpdateAdapter {

  @Override
  public void bind(SQLiteStatement statement, Object entity) {
    // Throws ClassCastException if anything other than an ActiveInstancePk is passed.
    bindEntity(statement, (ActiveInstanceEntity.ActiveInstancePk) entity);
  }

  @Override
  public String createQuery() { return "DELETE FROM `ActiveInstanceEntity` WHERE `instanceId` = ? AND `classId` = ? AND `processId` = ?"; }

  /**
   * The binding order must match the placeholders in createQuery: instanceId at 1, classId at 2
   * and processId at 3.
   */
  public void bindEntity(SQLiteStatement statement, ActiveInstanceEntity.ActiveInstancePk entity) {
    Intrinsics.checkNotNullParameter(statement, "statement");
    Intrinsics.checkNotNullParameter(entity, "entity");
    String instanceId = entity.getInstanceId();
    statement.bindText(1, instanceId);
    String classId = entity.getClassId();
    statement.bindText(2, classId);
    int processId = entity.getProcessId();
    statement.bindLong(3, processId);
  }
}
