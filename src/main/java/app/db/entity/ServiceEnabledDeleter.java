/*
 * Gives Room the DELETE statement and binding that remove one ServiceEnabledEntity row by id,
 * taking a ServiceEnabledPk as its argument.
 */
package app.db.entity;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceEnabledDeleter extends EntityDeleteOrUpdateAdapter {

  @Override
  public void bind(SQLiteStatement statement, Object entity) {
    bindEntity(statement, (ServiceEnabledEntity.ServiceEnabledPk) entity);
  }

  @Override
  public String createQuery() { return "DELETE FROM `ServiceEnabledEntity` WHERE `id` = ?"; }

  /**
   * Binds the key's id to the single placeholder. Any other argument type has already failed the
   * cast in bind.
   */
  public void bindEntity(SQLiteStatement statement, ServiceEnabledEntity.ServiceEnabledPk entity) {
    Intrinsics.checkNotNullParameter(statement, "statement");
    Intrinsics.checkNotNullParameter(entity, "entity");
    String s = entity.getId();
    statement.bindText(1, s);
  }
}
