package app.db.entity;

import F0.EntityDeleteOrUpdateAdapter;

import N0.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ActiveInstanceDeleter extends EntityDeleteOrUpdateAdapter {

  @Override
  public void a(SQLiteStatement statement, Object entity) {
    bindEntity(statement, (ActiveInstanceEntity.ActiveInstancePk) entity);
  }

  /**
   * All three key parts must match. An entry for the same instance under another processId
   * survives this delete; removeOtherProcesses is what clears those.
   */
  @Override
  public String b() { return "DELETE FROM `ActiveInstanceEntity` WHERE `instanceId` = ? AND `classId` = ? AND `processId` = ?"; }

  public void bindEntity(SQLiteStatement statement, ActiveInstanceEntity.ActiveInstancePk entity) {
    Intrinsics.checkNotNullParameter(statement, "statement");
    Intrinsics.checkNotNullParameter(entity, "entity");
    String instanceId = entity.getInstanceId();
    statement.K(1, instanceId);
    String classId = entity.getClassId();
    statement.K(2, classId);
    int processId = entity.getProcessId();
    statement.e(3, processId);
  }
}
